/*
 * Describes one redeemable reward, with a selection flag and a quantity that callers raise and
 * lower. It can be sent as a Parcelable, serialized, or copied through clone. Gson fills it from
 * JSON, and writeToParcel and CREATOR share a fixed order of seven values.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galnevel.core.util.CommonUtils;

import java.io.Serializable;

public class PunchRewardItem implements Parcelable, Serializable, Cloneable {

	@Expose
    @SerializedName("id")
	private String id;
	@Expose
    @SerializedName("is_selected")
	private boolean isSelected;
	@Expose
    @SerializedName("title")
	private String title;
	@Expose
    @SerializedName("description")
	private String description;
	@Expose
    @SerializedName("redemption_points")
	private String redemptionPoints;
	@Expose
    @SerializedName("image")
	private String image;
	/**
	 * Quantity chosen for this reward; decreaseCount keeps it from going below zero, and
	 * increaseCount sets no upper limit.
	 */
	@Expose
    @SerializedName("count")
	private int count;
	private static final long serialVersionUID = 8028920955933303782L;
	public static final Parcelable.Creator<PunchRewardItem> CREATOR = new Parcelable.Creator<PunchRewardItem>() {

		@Override
		public PunchRewardItem createFromParcel(Parcel in) {
			// Reads back in writeToParcel's order; isSelected returns as a Boolean and count as an
			// Integer, and both are unboxed into primitives.
			PunchRewardItem instance = new PunchRewardItem();
			instance.id = (String) in.readValue((String.class.getClassLoader()));
			instance.isSelected = (Boolean) in.readValue((String.class.getClassLoader()));
			instance.title = (String) in.readValue((String.class.getClassLoader()));
			instance.description = (String) in.readValue((String.class.getClassLoader()));
			instance.redemptionPoints = (String) in.readValue((String.class.getClassLoader()));
			instance.image = (String) in.readValue((String.class.getClassLoader()));
			instance.count = (Integer) in.readValue((int.class.getClassLoader()));
			return instance;
		}

		@Override
		public PunchRewardItem[] newArray(int size) {
			return (new PunchRewardItem[size]);
		}

	};

	/**
	 * Returns the copy made by CommonUtils.deepCopy rather than by super.clone, so no
	 * CloneNotSupportedException is declared; the cast requires deepCopy to return a
	 * PunchRewardItem.
	 */
	@Override
	public PunchRewardItem clone() {
		return (PunchRewardItem) CommonUtils.deepCopy(this);
	}

	/**
	 * Stops at zero: starting from a count of 1, two calls leave 0, not -1.
	 */
	public void decreaseCount() {
		if (count > 0) {
			count--;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCount() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getRedemptionPoints() {
		return redemptionPoints;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * No upper bound is checked, so any limit on the quantity must be enforced by the caller.
	 */
	public void increaseCount() {
		count++;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRedemptionPoints(String redemptionPoints) {
		this.redemptionPoints = redemptionPoints;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Writes the seven fields in the order CREATOR expects; the two must be changed together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeValue(isSelected);
		dest.writeValue(title);
		dest.writeValue(description);
		dest.writeValue(redemptionPoints);
		dest.writeValue(image);
		dest.writeValue(count);
	}

}
