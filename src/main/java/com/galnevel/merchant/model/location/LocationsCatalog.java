/*
 * Links a catalog id, a location id and an apptab id under its own id, all held as strings. Gson
 * reads them from JSON, and the Parcelable methods carry them between Android components; no field
 * is validated, so any may be null.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationsCatalog implements Parcelable {

    /**
     * Android requires this public static CREATOR on every Parcelable; each instance is rebuilt
     * through the protected Parcel constructor.
     */
    public static final Creator<LocationsCatalog> CREATOR = new Creator<LocationsCatalog>() {

        @Override
        public LocationsCatalog createFromParcel(Parcel source) {
            return new LocationsCatalog(source);
        }

        @Override
        public LocationsCatalog[] newArray(int size) {
            return new LocationsCatalog[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("catalog_id")
    @Expose
    private String catalogId;

    @SerializedName("location_id")
    @Expose
    private String locationId;

    @SerializedName("apptab_id")
    @Expose
    private String apptabId;


    public LocationsCatalog() {
    }


    /**
     * Reads id, catalogId, locationId and apptabId in the same order writeToParcel writes them.
     * Changing one side without the other silently swaps ids between fields.
     */
    protected LocationsCatalog(Parcel in) {
        this.id = in.readString();
        this.catalogId = in.readString();
        this.locationId = in.readString();
        this.apptabId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApptabId() {
        return apptabId;
    }


    public String getCatalogId() {
        return catalogId;
    }


    public String getId() {
        return id;
    }


    public String getLocationId() {
        return locationId;
    }


    public void setApptabId(String apptabId) {
        this.apptabId = apptabId;
    }


    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    /**
     * Each writeString also accepts null, which the Parcel constructor reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.catalogId);
        dest.writeString(this.locationId);
        dest.writeString(this.apptabId);
    }
}
