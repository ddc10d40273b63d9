/*
 * Holds ids, state flags and timestamps for a device and a location, all as strings, read from
 * JSON by Gson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the nine strings in the same order, and CREATOR calls that constructor.
 * getIsEnable alone adds logic, turning a null isEnable into "0".
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLocation implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("is_active")
    @Expose
    private String isActive;
    /**
     * Starts as "" rather than null, but a JSON null, setIsEnable(null) or a null read from a
     * Parcel can still make it null, which getIsEnable covers.
     */
    @SerializedName("is_enable")
    @Expose
    private String isEnable = "";
    @SerializedName("deleted")
    @Expose
    private String deleted;
    @SerializedName("deleted_date")
    @Expose
    private String deletedDate;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("modified")
    @Expose
    private String modified;

    /**
     * Leaves every field except isEnable null until Gson or a caller fills it.
     */
    public DeviceLocation() {
    }

    /**
     * Reads one string per field in the order writeToParcel writes them; changing either order
     * shifts every later value into the wrong field.
     */
    protected DeviceLocation(Parcel in) {
        this.id = in.readString();
        this.deviceId = in.readString();
        this.locationId = in.readString();
        this.isActive = in.readString();
        this.isEnable = in.readString();
        this.deleted = in.readString();
        this.deletedDate = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild objects from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<DeviceLocation> CREATOR = new Creator<DeviceLocation>() {
        @Override
        public DeviceLocation createFromParcel(Parcel in) {
            return new DeviceLocation(in);
        }

        @Override
        public DeviceLocation[] newArray(int size) {
            return new DeviceLocation[size];
        }
    };

    public String getCreated() {
        return created;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDeletedDate() {
        return deletedDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    /**
     * Maps only null to "0" and returns "" unchanged, so a fresh object gives "" while one after
     * setIsEnable(null) gives "0".
     */
    public String getIsEnable() {

        return isEnable == null ? "0" : isEnable;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getModified() {
        return modified;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDeletedDate(String deletedDate) {
        this.deletedDate = deletedDate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Returns 0 as no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes isEnable raw, so a null arrives as null and the receiver's getIsEnable still
        // returns "0".
        dest.writeString(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.locationId);
        dest.writeString(this.isActive);
        dest.writeString(this.isEnable);
        dest.writeString(this.deleted);
        dest.writeString(this.deletedDate);
        dest.writeString(this.created);
        dest.writeString(this.modified);
    }
}
