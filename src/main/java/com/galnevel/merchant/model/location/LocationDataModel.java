/*
 * Holds one location record as parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Gson fills the fields by their serialized keys, including nested property, country,
 * currency and device-location objects and several child lists, and the getters and setters expose
 * them unchanged. The Parcel constructor and writeToParcel form a pair that must read and write
 * the same fields in the same order with matching Parcel calls, since a Parcel stores values by
 * position and carries no field names. The record also reports a fixed type code through
 * ITypeData.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galnevel.merchant.model.ITypeData;
import com.galnevel.merchant.model.PunchRewardItem;

import java.util.List;

/**
 * Every field carries Expose, so a Gson instance set to exclude fields without that annotation
 * still reads and writes all of them; the serialized names, not the Java names, must match the
 * JSON keys, for example Loyality and reward_list.
 */
public class LocationDataModel implements Parcelable, ITypeData{

    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "apptab_id")
    private String apptabId;
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "branch")
    private String branch;
    @Expose
    @SerializedName(value = "address1")
    private String address1;
    @Expose
    @SerializedName(value = "address2")
    private String address2;
    @Expose
    @SerializedName(value = "city")
    private String city;
    @Expose
    @SerializedName(value = "state")
    private String state;
    @Expose
    @SerializedName(value = "zipcode")
    private String zipcode;
    @Expose
    @SerializedName(value = "phone")
    private String phone;
    @Expose
    @SerializedName(value = "public_mobile")
    private String publicMobile;
    @Expose
    @SerializedName(value = "email")
    private String email;
    /**
     * Coordinates and radius stay as the JSON strings; nothing here parses them, so a caller that
     * needs numbers must convert them and must handle null when the key is missing.
     */
    @Expose
    @SerializedName(value = "latitude")
    private String latitude;
    @Expose
    @SerializedName(value = "longitude")
    private String longitude;
    @Expose
    @SerializedName(value = "radius")
    private String radius;
    @Expose
    @SerializedName(value = "mobapp_id")
    private String mobappId;
    @Expose
    @SerializedName(value = "non_outlet_location")
    private String nonOutletLocation;
    @Expose
    @SerializedName(value = "is_privilege_allowed")
    private String isPrivilegeAllowed;
    /**
     * Unlike the string fields around it this is a primitive int, so a missing key leaves 0 rather
     * than null; isItemModificationAllowed treats it as a yes only when it is exactly 1.
     */
    @Expose
    @SerializedName(value = "item_modification_allowed")
    private int itemModificationAllowed;
    @Expose
    @SerializedName(value = "LocationProperty")
    private LocationProperty locationProperty;
    @Expose
    @SerializedName(value = "Country")
    private Country country;
    @Expose
    @SerializedName(value = "Currency")
    private Currency currency;
    /**
     * The child lists start as null and stay null when the JSON omits them, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName(value = "Reservation")
    private List<Reservation> reservation = null;
    @Expose
    @SerializedName(value = "LocationMessage")
    private List<LocationMessage> locationMessage = null;
    @Expose
    @SerializedName(value = "LocationsCatalog")
    private List<LocationsCatalog> locationsCatalog = null;
    @Expose
    @SerializedName(value = "Loyality")
    private List<Loyality> loyality = null;
    @Expose
    @SerializedName(value = "reward_list")
    private List<PunchRewardItem> rewardList;
    /**
     * Pre-built so that a Gson parse, which goes through the no-argument constructor, leaves a
     * non-null DeviceLocation when the key is absent; the Parcel constructor does not keep this
     * default and assigns whatever readParcelable returns, which is null if null was written.
     */
    @Expose
    @SerializedName(value = "DeviceLocation")
    private DeviceLocation deviceLocation = new DeviceLocation();

    public LocationDataModel() {
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them:
     * eighteen strings, one int, three parcelables, five typed lists, then the device location.
     * Inserting, removing or reordering a field on one side only shifts every later read and
     * corrupts the result.
     */
    protected LocationDataModel(Parcel in) {
        id = in.readString();
        apptabId = in.readString();
        name = in.readString();
        branch = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipcode = in.readString();
        phone = in.readString();
        publicMobile = in.readString();
        email = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        radius = in.readString();
        mobappId = in.readString();
        nonOutletLocation = in.readString();
        isPrivilegeAllowed = in.readString();
        itemModificationAllowed = in.readInt();
        // Each nested object is read with its own class's loader so the Parcel can find its
        // CREATOR; a null written by writeParcelable comes back as null.
        locationProperty = in.readParcelable(LocationProperty.class.getClassLoader());
        country = in.readParcelable(Country.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so null lists
        // survive the round trip as null rather than as empty lists.
        reservation = in.createTypedArrayList(Reservation.CREATOR);
        locationMessage = in.createTypedArrayList(LocationMessage.CREATOR);
        locationsCatalog = in.createTypedArrayList(LocationsCatalog.CREATOR);
        loyality = in.createTypedArrayList(Loyality.CREATOR);
        rewardList = in.createTypedArrayList(PunchRewardItem.CREATOR);
        deviceLocation = in.readParcelable(DeviceLocation.class.getClassLoader());
    }

    /**
     * Android uses this to recreate instances from a Parcel; newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<LocationDataModel> CREATOR = new Creator<LocationDataModel>() {
        @Override
        public LocationDataModel createFromParcel(Parcel in) {
            return new LocationDataModel(in);
        }

        @Override
        public LocationDataModel[] newArray(int size) {
            return new LocationDataModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApptabId() {
        return apptabId;
    }

    public void setApptabId(String apptabId) {
        this.apptabId = apptabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPublicMobile() {
        return publicMobile;
    }

    public void setPublicMobile(String publicMobile) {
        this.publicMobile = publicMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getMobappId() {
        return mobappId;
    }

    public void setMobappId(String mobappId) {
        this.mobappId = mobappId;
    }

    public String getNonOutletLocation() {
        return nonOutletLocation;
    }

    public void setNonOutletLocation(String nonOutletLocation) {
        this.nonOutletLocation = nonOutletLocation;
    }

    public String getIsPrivilegeAllowed() {
        return isPrivilegeAllowed;
    }

    public void setIsPrivilegeAllowed(String isPrivilegeAllowed) {
        this.isPrivilegeAllowed = isPrivilegeAllowed;
    }

    public LocationProperty getLocationProperty() {
        return locationProperty;
    }

    public void setLocationProperty(LocationProperty locationProperty) {
        this.locationProperty = locationProperty;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model.
     */
    public List<Reservation> getReservation() {
        return reservation;
    }

    public void setReservation(List<Reservation> reservation) {
        this.reservation = reservation;
    }

    public List<LocationMessage> getLocationMessage() {
        return locationMessage;
    }

    public void setLocationMessage(List<LocationMessage> locationMessage) {
        this.locationMessage = locationMessage;
    }

    public List<LocationsCatalog> getLocationsCatalog() {
        return locationsCatalog;
    }

    public void setLocationsCatalog(List<LocationsCatalog> locationsCatalog) {
        this.locationsCatalog = locationsCatalog;
    }

    /**
     * Maps the int flag to a boolean: 1 gives true, while 0, 2 or any other value gives false.
     */
    public boolean isItemModificationAllowed() {
        return itemModificationAllowed == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so callers pass 1 to allow modification and any
     * other value to forbid it.
     */
    public void setItemModificationAllowed(int itemModificationAllowed) {
        this.itemModificationAllowed = itemModificationAllowed;
    }

    public List<Loyality> getLoyality() {
        return loyality;
    }

    public void setLoyality(List<Loyality> loyality) {
        this.loyality = loyality;
    }

    public List<PunchRewardItem> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<PunchRewardItem> rewardList) {
        this.rewardList = rewardList;
    }

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    /**
     * Declares no special contents, such as file descriptors, in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; flags are passed on to
     * the nested parcelables so they see the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(apptabId);
        dest.writeString(name);
        dest.writeString(branch);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipcode);
        dest.writeString(phone);
        dest.writeString(publicMobile);
        dest.writeString(email);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(radius);
        dest.writeString(mobappId);
        dest.writeString(nonOutletLocation);
        dest.writeString(isPrivilegeAllowed);
        // Written as the raw int, so values other than 0 and 1 survive the round trip unchanged.
        dest.writeInt(itemModificationAllowed);
        dest.writeParcelable(locationProperty, flags);
        dest.writeParcelable(country, flags);
        dest.writeParcelable(currency, flags);
        dest.writeTypedList(reservation);
        dest.writeTypedList(locationMessage);
        dest.writeTypedList(locationsCatalog);
        dest.writeTypedList(loyality);
        dest.writeTypedList(rewardList);
        dest.writeParcelable(deviceLocation, flags);
    }

    /**
     * Returns the constant 0 for every instance, whatever its fields hold.
     */
    @Override
    public int getType() {
        return 0;
    }
}
