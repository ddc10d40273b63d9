/*
 * Holds one day's dine-in, pickup and delivery start and end times for a location property. Gson
 * fills it from the JSON keys named in @SerializedName, and Android passes it between components
 * as a Parcelable. Every value is kept as a raw string with no parsing or range check, so whatever
 * format the server sends passes through unchanged. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, because a Parcel stores values by position and not
 * by name.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationPropertyTiming implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands off
     * to the protected Parcel constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<LocationPropertyTiming> CREATOR = new Creator<LocationPropertyTiming>() {

        @Override
        public LocationPropertyTiming createFromParcel(Parcel source) {
            return new LocationPropertyTiming(source);
        }

        @Override
        public LocationPropertyTiming[] newArray(int size) {
            return new LocationPropertyTiming[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("location_property_id")
    @Expose
    private String locationPropertyId;

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("dinein_hours_start")
    @Expose
    private String dineinHoursStart;

    @SerializedName("dinein_hours_end")
    @Expose
    private String dineinHoursEnd;

    @SerializedName("pickup_hours_start")
    @Expose
    private String pickupHoursStart;

    @SerializedName("pickup_hours_end")
    @Expose
    private String pickupHoursEnd;

    @SerializedName("delivery_hours_start")
    @Expose
    private String deliveryHoursStart;

    @SerializedName("delivery_hours_end")
    @Expose
    private String deliveryHoursEnd;


    /**
     * Gson can use this no-argument constructor; a field stays null whenever its key is absent
     * from the JSON.
     */
    public LocationPropertyTiming() {
    }


    /**
     * Reads nine strings in the sequence writeToParcel emits them: id, locationPropertyId and day,
     * then the start/end pairs for dine-in, pickup and delivery. A new field must go at the same
     * position in both methods, or every later value shifts into the wrong field.
     */
    protected LocationPropertyTiming(Parcel in) {
        this.id = in.readString();
        this.locationPropertyId = in.readString();
        this.day = in.readString();
        this.dineinHoursStart = in.readString();
        this.dineinHoursEnd = in.readString();
        this.pickupHoursStart = in.readString();
        this.pickupHoursEnd = in.readString();
        this.deliveryHoursStart = in.readString();
        this.deliveryHoursEnd = in.readString();
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDay() {
        return day;
    }


    public String getDeliveryHoursEnd() {
        return deliveryHoursEnd;
    }


    public String getDeliveryHoursStart() {
        return deliveryHoursStart;
    }


    public String getDineinHoursEnd() {
        return dineinHoursEnd;
    }


    public String getDineinHoursStart() {
        return dineinHoursStart;
    }


    public String getId() {
        return id;
    }


    public String getLocationPropertyId() {
        return locationPropertyId;
    }


    public String getPickupHoursEnd() {
        return pickupHoursEnd;
    }


    public String getPickupHoursStart() {
        return pickupHoursStart;
    }


    public void setDay(String day) {
        this.day = day;
    }


    public void setDeliveryHoursEnd(String deliveryHoursEnd) {
        this.deliveryHoursEnd = deliveryHoursEnd;
    }


    public void setDeliveryHoursStart(String deliveryHoursStart) {
        this.deliveryHoursStart = deliveryHoursStart;
    }

    public void setDineinHoursEnd(String dineinHoursEnd) {
        this.dineinHoursEnd = dineinHoursEnd;
    }


    public void setDineinHoursStart(String dineinHoursStart) {
        this.dineinHoursStart = dineinHoursStart;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLocationPropertyId(String locationPropertyId) {
        this.locationPropertyId = locationPropertyId;
    }


    public void setPickupHoursEnd(String pickupHoursEnd) {
        this.pickupHoursEnd = pickupHoursEnd;
    }


    public void setPickupHoursStart(String pickupHoursStart) {
        this.pickupHoursStart = pickupHoursStart;
    }


    /**
     * writeString accepts null and readString restores it, so a missing hour comes back as null
     * rather than an empty string; flags go unused since nothing nested is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.locationPropertyId);
        dest.writeString(this.day);
        dest.writeString(this.dineinHoursStart);
        dest.writeString(this.dineinHoursEnd);
        dest.writeString(this.pickupHoursStart);
        dest.writeString(this.pickupHoursEnd);
        dest.writeString(this.deliveryHoursStart);
        dest.writeString(this.deliveryHoursEnd);
    }

}
