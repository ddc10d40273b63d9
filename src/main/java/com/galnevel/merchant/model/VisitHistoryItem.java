/*
 * Holds one visit history entry as Gson parses it from JSON, where each @Expose field maps to the
 * snake_case key in its @SerializedName. The same object can pass between Android components as a
 * Parcel, through writeToParcel and CREATOR, or by Java serialization. writeToParcel and
 * createFromParcel must walk the ten fields in one fixed order, because a Parcel carries values by
 * position and not by name. Most values are kept as the strings the JSON holds, and isBulkAdd
 * turns its string flag into a boolean.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitHistoryItem implements Parcelable, Serializable {
    @Expose
    @SerializedName("order_id")
    private String orderId;
    @Expose
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @Expose
    @SerializedName("currency_code")
    private String currencyCode;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("location_name")
    private String locationName;
    @Expose
    @SerializedName("created")
    private int created;
    @Expose
    @SerializedName("is_bulk_add")
    private String isBulkAdd;
    @Expose
    @SerializedName("points")
    private String points;
    @Expose
    @SerializedName("order_items")
    private List<PunchRewardItem> orderItems = null;
    @Expose
    @SerializedName("total_count")
    private int totalCount;

    /**
     * A fixed serialVersionUID keeps Java-serialized forms readable after compatible changes to
     * the class; changing it makes old serialized data unreadable.
     */
    private static final long serialVersionUID = 711572089484916117L;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public boolean isBulkAdd() {
        // True only for the text "1"; null, empty, "0" or any other value gives false. isEmpty
        // catches null first, so equalsIgnoreCase is never called on null.
        return  !TextUtils.isEmpty(isBulkAdd) && isBulkAdd.equalsIgnoreCase("1") ;
    }

    public void setIsBulkAdd(String isBulkAdd) {
        this.isBulkAdd = isBulkAdd;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public List<PunchRewardItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<PunchRewardItem> orderItems) {
        this.orderItems = orderItems;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in CREATOR. Adding, removing or moving a field
        // needs the same change there, or every later value is read into the wrong field.
        // writeValue tags each value with its type, so a null string is written and read back as
        // null.
        dest.writeValue(this.orderId);
        dest.writeValue(this.currencySymbol);
        dest.writeValue(this.currencyCode);
        dest.writeValue(this.amount);
        dest.writeValue(this.locationName);
        // The int is boxed to Integer here, then read back by readValue and unboxed by the cast in
        // createFromParcel.
        dest.writeValue(this.created);
        dest.writeValue(this.isBulkAdd);
        dest.writeValue(this.points);
        dest.writeList(this.orderItems);
        dest.writeValue(this.totalCount);
    }

    public static final Creator<VisitHistoryItem> CREATOR = new Creator<VisitHistoryItem>() {
        public VisitHistoryItem createFromParcel(Parcel in) {
            VisitHistoryItem instance = new VisitHistoryItem();
            instance.orderId = ((String) in.readValue((String.class.getClassLoader())));
            instance.currencySymbol = ((String) in.readValue((String.class.getClassLoader())));
            instance.currencyCode = ((String) in.readValue((String.class.getClassLoader())));
            instance.amount = ((String) in.readValue((String.class.getClassLoader())));
            instance.locationName = ((String) in.readValue((String.class.getClassLoader())));
            // int.class has no class loader, so null is passed, which is enough for a boxed
            // Integer; the cast unboxes the value that writeToParcel wrote.
            instance.created= ((int) in.readValue((int.class.getClassLoader())));
            instance.isBulkAdd = ((String) in.readValue((String.class.getClassLoader())));
            instance.points = ((String) in.readValue((String.class.getClassLoader())));
            // readList fills an existing list, so one must be there first
            instance.orderItems = new ArrayList<>();
            // Each element is rebuilt with PunchRewardItem's class loader, so the app's element
            // class can be found.
            in.readList(instance.orderItems, (PunchRewardItem.class.getClassLoader()));
            instance.totalCount = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public VisitHistoryItem[] newArray(int size) {
            return (new VisitHistoryItem[size]);
        }

    };
}
