/*
 * Represents one link between a loyality record and a location, with a deleted value and created,
 * modified and deleted dates, all kept as raw strings from JSON. Loyality nests one instance under
 * the JSON key "LoyalitiesLocation" and writes it into its own Parcel through writeParcelable.
 * Nothing here parses the dates or interprets the deleted value.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyalitiesLocation implements Parcelable {

    public static final Creator<LoyalitiesLocation> CREATOR = new Creator<LoyalitiesLocation>() {

        @Override
        public LoyalitiesLocation createFromParcel(Parcel source) {
            return new LoyalitiesLocation(source);
        }

        @Override
        public LoyalitiesLocation[] newArray(int size) {
            return new LoyalitiesLocation[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("loyality_id")
    @Expose
    private String loyalityId;

    @SerializedName("location_id")
    @Expose
    private String locationId;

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


    public LoyalitiesLocation() {
    }


    /**
     * Reads seven strings in the order writeToParcel writes them: id, loyalityId, locationId,
     * deleted, deletedDate, created and modified. The two methods must stay in step, because a
     * Parcel holds values by position only.
     */
    protected LoyalitiesLocation(Parcel in) {
        this.id = in.readString();
        this.loyalityId = in.readString();
        this.locationId = in.readString();
        this.deleted = in.readString();
        this.deletedDate = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getCreated() {
        return created;
    }


    public String getDeleted() {
        return deleted;
    }


    public Object getDeletedDate() {
        return deletedDate;
    }


    public String getId() {
        return id;
    }


    public String getLocationId() {
        return locationId;
    }


    public String getLoyalityId() {
        return loyalityId;
    }


    public Object getModified() {
        return modified;
    }


    public void setCreated(String created) {
        this.created = created;
    }


    /**
     * The value is stored exactly as given, with no conversion to a boolean, so callers compare
     * against whatever text the server sent.
     */
    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }


    public void setDeletedDate(String deletedDate) {
        this.deletedDate = deletedDate;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    public void setLoyalityId(String loyalityId) {
        this.loyalityId = loyalityId;
    }


    public void setModified(String modified) {
        this.modified = modified;
    }


    /**
     * When this object is nested in a Loyality, this method is reached through that class's
     * writeParcelable call. flags go unused because every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.loyalityId);
        dest.writeString(this.locationId);
        dest.writeString(this.deleted);
        dest.writeString(this.deletedDate);
        dest.writeString(this.created);
        dest.writeString(this.modified);
    }
}
