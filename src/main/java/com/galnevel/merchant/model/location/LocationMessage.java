/*
 * Holds one message attached to a location, read from JSON by Gson and moved between Android
 * components as a Parcelable, with its Parcel constructor and writeToParcel reading and writing
 * the same six values in the same order.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMessage implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "location_id")
    private String locationId;
    @Expose
    @SerializedName(value = "message")
    private String message;
    @Expose
    @SerializedName(value = "message_type")
    private String messageType;
    /**
     * Created and modified are boxed Integers, so a missing JSON key leaves null instead of 0.
     */
    @Expose
    @SerializedName(value = "created")
    private Integer created;
    @Expose
    @SerializedName(value = "modified")
    private Integer modified;

    public LocationMessage() {
    }

    /**
     * Reads four strings and then the two timestamps in the order writeToParcel wrote them;
     * readValue returns the boxed Integer or null, matching what writeValue stored.
     */
    protected LocationMessage(Parcel in) {
        id = in.readString();
        locationId = in.readString();
        message = in.readString();
        messageType = in.readString();
        created = (Integer) in.readValue(Integer.class.getClassLoader());
        modified = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild messages from a Parcel, for example when LocationDataModel
     * reads its message list with createTypedArrayList.
     */
    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Integer getCreated() {
        return created;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public Integer getModified() {
        return modified;
    }

    public void setModified(Integer modified) {
        this.modified = modified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(locationId);
        dest.writeString(message);
        dest.writeString(messageType);
        // writeValue tags each value with its type, which lets a null Integer be written and read
        // back as null, where writeInt would fail on unboxing null.
        dest.writeValue(created);
        dest.writeValue(modified);
    }
}
