/*
 * Holds the ordering settings of one location, such as service flags, charges, taxes, order
 * limits, times and a list of timing entries, as parsed from JSON by Gson and passed through
 * Parcels. Every value except the timing list is kept as the string the JSON supplied, so any
 * parsing into numbers or booleans happens in callers. The Parcel constructor and writeToParcel
 * must read and write the twenty-four strings and then the list in one shared order, since a
 * Parcel stores values by position only.
 */
package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is marked Expose, so a Gson set to exclude unannotated fields still maps all of them
 * by their serialized keys.
 */
public class LocationProperty implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "timezone")
    private String timezone;
    @Expose
    @SerializedName(value = "offday")
    private String offday;
    /**
     * Service flags stay as raw strings; nothing here interprets them, so callers decide which
     * values mean enabled and must handle null when a key is missing.
     */
    @Expose
    @SerializedName(value = "is_pickup")
    private String isPickup;
    @Expose
    @SerializedName(value = "is_delivery")
    private String isDelivery;
    @Expose
    @SerializedName(value = "is_dine_in")
    private String isDineIn;
    /**
     * Charges, taxes, VAT and discounts are strings too, so a missing key gives null rather than
     * zero and any arithmetic must parse them first.
     */
    @Expose
    @SerializedName(value = "delivery_charge")
    private String deliveryCharge;
    @Expose
    @SerializedName(value = "delivery_tax")
    private String deliveryTax;
    @Expose
    @SerializedName(value = "delivery_vat")
    private String deliveryVat;
    @Expose
    @SerializedName(value = "packaging_fee")
    private String packagingFee;
    @Expose
    @SerializedName(value = "packaging_tax")
    private String packagingTax;
    @Expose
    @SerializedName(value = "packaging_vat")
    private String packagingVat;
    @Expose
    @SerializedName(value = "vat")
    private String vat;
    @Expose
    @SerializedName(value = "tax")
    private String tax;
    @Expose
    @SerializedName(value = "discount")
    private String discount;
    @Expose
    @SerializedName(value = "first_order_discount")
    private String firstOrderDiscount;
    /**
     * Order limits and times are unparsed strings as well, with null when the JSON leaves them
     * out.
     */
    @Expose
    @SerializedName(value = "min_order")
    private String minOrder;
    @Expose
    @SerializedName(value = "pickup_min_order")
    private String pickupMinOrder;
    @Expose
    @SerializedName(value = "max_cod_order")
    private String maxCodOrder;
    @Expose
    @SerializedName(value = "location_id")
    private String locationId;
    @Expose
    @SerializedName(value = "delivery_time")
    private String deliveryTime;
    @Expose
    @SerializedName(value = "pickup_time")
    private String pickupTime;
    @Expose
    @SerializedName(value = "delivery_charge_min_order")
    private String deliveryChargeMinOrder;
    @Expose
    @SerializedName(value = "packaging_charge_min_order")
    private String packagingChargeMinOrder;
    /**
     * Starts as null and stays null after a Gson parse that lacks the key; after a Parcel round
     * trip it is never null, because the Parcel constructor always builds a list.
     */
    @Expose
    @SerializedName(value = "LocationPropertyTiming")
    private List<LocationPropertyTiming> locationPropertyTiming = null;

    public LocationProperty() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them; inserting or moving one field
     * on a single side shifts every later read.
     */
    protected LocationProperty(Parcel in) {
        id = in.readString();
        timezone = in.readString();
        offday = in.readString();
        isPickup = in.readString();
        isDelivery = in.readString();
        isDineIn = in.readString();
        deliveryCharge = in.readString();
        deliveryTax = in.readString();
        deliveryVat = in.readString();
        packagingFee = in.readString();
        packagingTax = in.readString();
        packagingVat = in.readString();
        vat = in.readString();
        tax = in.readString();
        discount = in.readString();
        firstOrderDiscount = in.readString();
        minOrder = in.readString();
        pickupMinOrder = in.readString();
        maxCodOrder = in.readString();
        locationId = in.readString();
        deliveryTime = in.readString();
        pickupTime = in.readString();
        deliveryChargeMinOrder = in.readString();
        packagingChargeMinOrder = in.readString();
        // A fresh list is built before readList because readList only appends into the list it is
        // given; when null was written the count is -1, nothing is added, and the result is an
        // empty list rather than null.
        locationPropertyTiming  = new ArrayList<LocationPropertyTiming>();
        // The class loader of LocationPropertyTiming lets the Parcel find the element class when
        // it reads each entry back with readValue.
        in.readList(locationPropertyTiming,LocationPropertyTiming.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel, for example when LocationDataModel reads its nested property
     * with readParcelable; newArray returns a sized array of nulls.
     */
    public static final Creator<LocationProperty> CREATOR = new Creator<LocationProperty>() {
        @Override
        public LocationProperty createFromParcel(Parcel in) {
            return new LocationProperty(in);
        }

        @Override
        public LocationProperty[] newArray(int size) {
            return new LocationProperty[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(String isDelivery) {
        this.isDelivery = isDelivery;
    }

    public String getIsDineIn() {
        return isDineIn;
    }

    public void setIsDineIn(String isDineIn) {
        this.isDineIn = isDineIn;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryTax() {
        return deliveryTax;
    }

    public void setDeliveryTax(String deliveryTax) {
        this.deliveryTax = deliveryTax;
    }

    public String getDeliveryVat() {
        return deliveryVat;
    }

    public void setDeliveryVat(String deliveryVat) {
        this.deliveryVat = deliveryVat;
    }

    public String getPackagingFee() {
        return packagingFee;
    }

    public void setPackagingFee(String packagingFee) {
        this.packagingFee = packagingFee;
    }

    public String getPackagingTax() {
        return packagingTax;
    }

    public void setPackagingTax(String packagingTax) {
        this.packagingTax = packagingTax;
    }

    public String getPackagingVat() {
        return packagingVat;
    }

    public void setPackagingVat(String packagingVat) {
        this.packagingVat = packagingVat;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public String getPickupMinOrder() {
        return pickupMinOrder;
    }

    public void setPickupMinOrder(String pickupMinOrder) {
        this.pickupMinOrder = pickupMinOrder;
    }

    public String getMaxCodOrder() {
        return maxCodOrder;
    }

    public void setMaxCodOrder(String maxCodOrder) {
        this.maxCodOrder = maxCodOrder;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getOffday() {
        return offday;
    }

    public void setOffday(String offday) {
        this.offday = offday;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<LocationPropertyTiming> getLocationPropertyTiming() {
        return locationPropertyTiming;
    }

    public void setLocationPropertyTiming(List<LocationPropertyTiming> locationPropertyTiming) {
        this.locationPropertyTiming = locationPropertyTiming;
    }

    public String getFirstOrderDiscount() {
        return firstOrderDiscount;
    }

    public void setFirstOrderDiscount(String firstOrderDiscount) {
        this.firstOrderDiscount = firstOrderDiscount;
    }

    /**
     * Declares no special contents, such as file descriptors, in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-four strings and then the timing list, matching the read order of the Parcel
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(timezone);
        dest.writeString(offday);
        dest.writeString(isPickup);
        dest.writeString(isDelivery);
        dest.writeString(isDineIn);
        dest.writeString(deliveryCharge);
        dest.writeString(deliveryTax);
        dest.writeString(deliveryVat);
        dest.writeString(packagingFee);
        dest.writeString(packagingTax);
        dest.writeString(packagingVat);
        dest.writeString(vat);
        dest.writeString(tax);
        dest.writeString(discount);
        dest.writeString(firstOrderDiscount);
        dest.writeString(minOrder);
        dest.writeString(pickupMinOrder);
        dest.writeString(maxCodOrder);
        dest.writeString(locationId);
        dest.writeString(deliveryTime);
        dest.writeString(pickupTime);
        dest.writeString(deliveryChargeMinOrder);
        dest.writeString(packagingChargeMinOrder);
        // writeList writes a count and then each element through writeValue, so each entry must be
        // a type that Parcel can write, such as a Parcelable; a null list is written as a count of
        // -1.
        dest.writeList(locationPropertyTiming);
    }

    public String getDeliveryChargeMinOrder() {
        return deliveryChargeMinOrder;
    }

    public void setDeliveryChargeMinOrder(String deliveryChargeMinOrder) {
        this.deliveryChargeMinOrder = deliveryChargeMinOrder;
    }

    public String getPackagingChargeMinOrder() {
        return packagingChargeMinOrder;
    }

    public void setPackagingChargeMinOrder(String packagingChargeMinOrder) {
        this.packagingChargeMinOrder = packagingChargeMinOrder;
    }
}
