/*
 * Carries reservation settings for one location and apptab. These cover a contact phone and email,
 * a public phone, a confirmation message, two name/value option pairs, and the tick, min, max,
 * start and end time settings, all as strings. Gson fills the fields from the snake_case JSON keys
 * in @SerializedName, and the Parcelable methods let the object travel in Intents or Bundles. The
 * sixteen strings go into the Parcel in a fixed order that the Parcel constructor must mirror.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reservation implements Parcelable {

    /**
     * Android requires this public static CREATOR to unparcel a Reservation; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {

        @Override
        public Reservation createFromParcel(Parcel source) {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("apptab_id")
    @Expose
    private String apptabId;

    @SerializedName("location_id")
    @Expose
    private String locationId;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("confirmation_message")
    @Expose
    private String confirmationMessage;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * There are two fixed option slots, each a name paired with a value, and no list. A third
     * option would need new fields, JSON keys, accessors and matching entries in both Parcel
     * methods.
     */
    @SerializedName("option1_name")
    @Expose
    private String option1Name;

    @SerializedName("option1_value")
    @Expose
    private String option1Value;

    @SerializedName("option2_name")
    @Expose
    private String option2Name;

    @SerializedName("option2_value")
    @Expose
    private String option2Value;

    @SerializedName("public_phone")
    @Expose
    private String publicPhone;

    /**
     * The time settings stay as raw strings. No unit or format is checked and no values are
     * compared, so nothing here enforces min before max or start before end.
     */
    @SerializedName("tick_time")
    @Expose
    private String tickTime;

    @SerializedName("min_time")
    @Expose
    private String minTime;

    @SerializedName("max_time")
    @Expose
    private String maxTime;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;


    /**
     * Gson can use this no-argument constructor; any key absent from the JSON leaves its field
     * null.
     */
    public Reservation() {}


    /**
     * Reads sixteen strings, id through endTime, in exactly the order writeToParcel writes them.
     * Parcel values carry no names, so a change to only one method shifts every later value. For
     * example, an extra string written after option1Name but never read would land in
     * option1Value, and option1Value would then land in option2Name.
     */
    protected Reservation(Parcel in) {
        this.id = in.readString();
        this.apptabId = in.readString();
        this.locationId = in.readString();
        this.phone = in.readString();
        this.confirmationMessage = in.readString();
        this.email = in.readString();
        this.option1Name = in.readString();
        this.option1Value = in.readString();
        this.option2Name = in.readString();
        this.option2Value = in.readString();
        this.publicPhone = in.readString();
        this.tickTime = in.readString();
        this.minTime = in.readString();
        this.maxTime = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getApptabId() {
        return apptabId;
    }


    public String getConfirmationMessage() {
        return confirmationMessage;
    }


    public String getEmail() {
        return email;
    }


    public Object getEndTime() {
        return endTime;
    }


    public String getId() {
        return id;
    }


    public String getLocationId() {
        return locationId;
    }


    public String getMaxTime() {
        return maxTime;
    }


    public String getMinTime() {
        return minTime;
    }


    public String getOption1Name() {
        return option1Name;
    }


    public String getOption1Value() {
        return option1Value;
    }


    public String getOption2Name() {
        return option2Name;
    }


    public String getOption2Value() {
        return option2Value;
    }


    public String getPhone() {
        return phone;
    }


    public String getPublicPhone() {
        return publicPhone;
    }


    public String getStartTime() {
        return startTime;
    }


    public String getTickTime() {
        return tickTime;
    }


    public void setApptabId(String apptabId) {
        this.apptabId = apptabId;
    }


    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }


    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }


    public void setOption1Name(String option1Name) {
        this.option1Name = option1Name;
    }


    public void setOption1Value(String option1Value) {
        this.option1Value = option1Value;
    }


    public void setOption2Name(String option2Name) {
        this.option2Name = option2Name;
    }


    public void setOption2Value(String option2Value) {
        this.option2Value = option2Value;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setPublicPhone(String publicPhone) {
        this.publicPhone = publicPhone;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public void setTickTime(String tickTime) {
        this.tickTime = tickTime;
    }


    /**
     * Each writeString accepts null, so unset fields come back as null after the round trip. flags
     * go unused because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.apptabId);
        dest.writeString(this.locationId);
        dest.writeString(this.phone);
        dest.writeString(this.confirmationMessage);
        dest.writeString(this.email);
        dest.writeString(this.option1Name);
        dest.writeString(this.option1Value);
        dest.writeString(this.option2Name);
        dest.writeString(this.option2Value);
        dest.writeString(this.publicPhone);
        dest.writeString(this.tickTime);
        dest.writeString(this.minTime);
        dest.writeString(this.maxTime);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }
}
