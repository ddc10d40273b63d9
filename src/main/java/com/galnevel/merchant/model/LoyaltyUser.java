/*
 * Holds a loyalty member's profile, which Gson fills from snake_case JSON keys, and carries it
 * between Android components as a Parcelable or through Java serialization. The verification and
 * new-user flags arrive as strings and become booleans by comparison with "1". writeToParcel and
 * CREATOR.createFromParcel must keep the same fourteen-field order, because the parcel stores
 * values without names.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyUser implements Parcelable, Serializable {

	@Expose
    @SerializedName("fan_id")
	private String fanId;
	@Expose
    @SerializedName("first_name")
	private String firstName;
	@Expose
    @SerializedName("last_name")
	private String lastName;
	@Expose
    @SerializedName("countrycode")
	private String countrycode;
	@Expose
    @SerializedName("mobile_no")
	private String mobile;
	@Expose
    @SerializedName("mobile_verified")
	private String mobileVerified;
	@Expose
    @SerializedName("email")
	private String email;
	@Expose
    @SerializedName("email_verified")
	private String emailVerified;
	@Expose
    @SerializedName("user_photo")
	private String userPhotoUrl;
	/**
	 * Kept as an int, so a payload without a points key leaves it at 0, which hasPoints reads as
	 * having no points.
	 */
	@Expose
    @SerializedName("points")
	private int points;
	@Expose
    @SerializedName("dob")
	private String dob;
	@Expose
    @SerializedName("gender")
	private String gender;
	@Expose
    @SerializedName("nationality")
	private String nationality;
	/**
	 * Stored as a string flag rather than a boolean; isNewUser() treats it as true only for "1".
	 */
	@Expose
    @SerializedName("is_new_user")
	private String isNewUser;
	/**
	 * Fixes the stream version for Java serialization; changing it makes LoyaltyUser data
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -8020783523548343792L;
	/**
	 * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; a
	 * mismatch shifts every later field and makes the casts throw ClassCastException.
	 */
	public static final Parcelable.Creator<LoyaltyUser> CREATOR = new Parcelable.Creator<LoyaltyUser>() {

		@Override
		public LoyaltyUser createFromParcel(Parcel in) {
			LoyaltyUser instance = new LoyaltyUser();
			instance.fanId = (String) in.readValue((String.class.getClassLoader()));
			instance.firstName = (String) in.readValue((String.class.getClassLoader()));
			instance.lastName = (String) in.readValue((String.class.getClassLoader()));
			instance.countrycode = (String) in.readValue((String.class.getClassLoader()));
			instance.mobile = (String) in.readValue((String.class.getClassLoader()));
			instance.mobileVerified = (String) in.readValue((String.class.getClassLoader()));
			instance.email = (String) in.readValue((String.class.getClassLoader()));
			instance.emailVerified = (String) in.readValue((String.class.getClassLoader()));
			instance.userPhotoUrl = (String) in.readValue((String.class.getClassLoader()));
			// points was written as a boxed Integer, so it is cast back and unboxed into the int
			// field here.
			instance.points = (Integer) in.readValue((int.class.getClassLoader()));
			instance.dob = (String) in.readValue((String.class.getClassLoader()));
			instance.gender = (String) in.readValue((String.class.getClassLoader()));
			instance.nationality = (String) in.readValue((String.class.getClassLoader()));
			instance.isNewUser = (String) in.readValue((String.class.getClassLoader()));
			return instance;
		}

		@Override
		public LoyaltyUser[] newArray(int size) {
			return (new LoyaltyUser[size]);
		}

	};

	/**
	 * No-argument constructor that CREATOR uses before it fills every field from the parcel.
	 */
	public LoyaltyUser() {
	}

    /**
     * Builds a profile from sign-up data only: fanId, both verification flags, the photo,
     * nationality and isNewUser stay null and points stays 0, so isMobileVerified and isNewUser
     * must not be called until those flags are set.
     */
    public LoyaltyUser(String firstName, String lastName, String countrycode, String mobile, String email, String dob, String gender) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.countrycode = countrycode;
        this.mobile = mobile;
        this.email = email;
        this.dob = dob;
        this.gender = gender;
    }

    @Override
	public int describeContents() {
		return 0;
	}

    public String getCountrycode() {
        return countrycode;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFanId() {
        return fanId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationality() {
        return nationality;
    }

    public int getPoints() {
        return points;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    /**
     * Strictly greater than zero, so a balance of 0 or a negative balance both give false.
     */
    public boolean hasPoints ()
    {
        return points>0;
    }

    /**
     * Only the exact string "1" counts as verified; "0", "true" or any other text gives false, and
     * the flag must be non-null because equals is called on it.
     */
    public boolean isMobileVerified() {
        return mobileVerified.equals("1");
    }

    /**
     * A case-insensitive match against "1" behaves like equals; the flag must be non-null before
     * this is called.
     */
    public boolean isNewUser() {
        return isNewUser.equalsIgnoreCase("1");
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFanId(String fanId) {
        this.fanId = fanId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileVerified(String mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    /**
     * Writes every field with writeValue, which tags each value with its type, in the fixed order
     * CREATOR reads them back; a new field has to go in at the same position in both places.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(fanId);
		dest.writeValue(firstName);
		dest.writeValue(lastName);
		dest.writeValue(countrycode);
		dest.writeValue(mobile);
		dest.writeValue(mobileVerified);
		dest.writeValue(email);
		dest.writeValue(emailVerified);
		dest.writeValue(userPhotoUrl);
		dest.writeValue(points);
		dest.writeValue(dob);
		dest.writeValue(gender);
		dest.writeValue(nationality);
		dest.writeValue(isNewUser);
	}

}
