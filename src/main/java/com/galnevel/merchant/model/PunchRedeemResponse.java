/*
 * Carries the result of a reward redemption; Gson maps snake_case keys into a mix of String, int
 * and boolean fields. The object can pass between Android components as a Parcelable or go through
 * Java serialization. writeToParcel writes the ten fields as typed values, and CREATOR reads them
 * back in the same order, unboxing the int and boolean fields from their wrapper objects.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PunchRedeemResponse implements Parcelable, Serializable {

	@Expose
    @SerializedName("redeem_id")
	private String redeemId;
	@Expose
    @SerializedName("points_balance")
	private String pointsBalance;
	@Expose
    @SerializedName("points_used")
	private String pointsUsed;
	@Expose
    @SerializedName("transaction_id")
	private String transactionId;
	/**
	 * Numeric status exactly as received; this class gives no meaning to particular values.
	 */
	@Expose
    @SerializedName("transaction_status")
	private int transactionStatus;
	@Expose
    @SerializedName("fan_id")
	private int fanId;
	@Expose
    @SerializedName("reward_id")
	private String rewardId;
	@Expose
    @SerializedName("location_id")
	private int locationId;
	@Expose
    @SerializedName("mobapp_id")
	private int mobappId;
	/**
	 * The JSON key "blocked" maps to isBlockedRequest; Gson matches on the annotation, so renaming
	 * the field does not change the key.
	 */
	@Expose
    @SerializedName("blocked")
	private boolean isBlockedRequest;
	/**
	 * Stream version for Java serialization; changing it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = 9087217076369536512L;
	/**
	 * Reads values in exactly the order writeToParcel wrote them; swapping two lines would, for
	 * example, pass a String to an Integer cast and throw ClassCastException.
	 */
	public static final Parcelable.Creator<PunchRedeemResponse> CREATOR = new Parcelable.Creator<PunchRedeemResponse>() {

		@Override
		public PunchRedeemResponse createFromParcel(Parcel in) {
			PunchRedeemResponse instance = new PunchRedeemResponse();
			instance.redeemId = (String) in.readValue((int.class.getClassLoader()));
			instance.pointsBalance = (String) in.readValue((int.class.getClassLoader()));
			instance.pointsUsed = (String) in.readValue((int.class.getClassLoader()));
			instance.transactionId = (String) in.readValue((int.class.getClassLoader()));
			// Wrapper casts unbox into the primitive fields; writeToParcel writes these from
			// primitives, so they arrive non-null.
			instance.transactionStatus = (Integer) in.readValue((int.class.getClassLoader()));
			instance.fanId = (Integer) in.readValue((int.class.getClassLoader()));
			instance.rewardId = (String) in.readValue((int.class.getClassLoader()));
			instance.locationId = (Integer) in.readValue((int.class.getClassLoader()));
			instance.mobappId = (Integer) in.readValue((int.class.getClassLoader()));
			// The flag was written from the primitive boolean and is unboxed back from a Boolean
			// here.
			instance.isBlockedRequest = (Boolean) in.readValue((int.class.getClassLoader()));
			return instance;
		}

		@Override
		public PunchRedeemResponse[] newArray(int size) {
			return (new PunchRedeemResponse[size]);
		}

	};

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getFanId() {
		return fanId;
	}

	public int getLocationId() {
		return locationId;
	}

	public int getMobappId() {
		return mobappId;
	}

	public String getPointsBalance() {
		return pointsBalance;
	}

	public String getPointsUsed() {
		return pointsUsed;
	}

	public String getRedeemId() {
		return redeemId;
	}

	public String getRewardId() {
		return rewardId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public int getTransactionStatus() {
		return transactionStatus;
	}

	public boolean isBlockedRequest() {
		return isBlockedRequest;
	}

	public void setBlockedRequest(boolean isBlockedRequest) {
		this.isBlockedRequest = isBlockedRequest;
	}

	public void setFanId(int fanId) {
		this.fanId = fanId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public void setMobappId(int mobappId) {
		this.mobappId = mobappId;
	}

	public void setPointsBalance(String pointsBalance) {
		this.pointsBalance = pointsBalance;
	}

	public void setPointsUsed(String pointsUsed) {
		this.pointsUsed = pointsUsed;
	}

	public void setRedeemId(String redeemId) {
		this.redeemId = redeemId;
	}

	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransactionStatus(int transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	/**
	 * This order defines the parcel layout that CREATOR relies on; a new field must be written
	 * here and read there at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(redeemId);
		dest.writeValue(pointsBalance);
		dest.writeValue(pointsUsed);
		dest.writeValue(transactionId);
		dest.writeValue(transactionStatus);
		dest.writeValue(fanId);
		dest.writeValue(rewardId);
		dest.writeValue(locationId);
		dest.writeValue(mobappId);
		dest.writeValue(isBlockedRequest);
	}

}
