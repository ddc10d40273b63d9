/*
 * Holds one catalog as Gson parses it, with its ids and the dine-in, pickup and delivery flags
 * kept as strings. Most string fields start as empty strings rather than null, while description
 * starts as null. A discount can be attached on the client: setDiscount takes only the first
 * value, and isFirst must be set back to true before it takes another.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Catalog implements Serializable {
    @Expose
    private String id = "";
    @Expose
    private String name = "";
    @Expose
    private String description;
    @SerializedName("mobapp_id")
    @Expose
    private String mobappId = "";
    @SerializedName("tax_id")
    @Expose
    private String taxId = "";
    @SerializedName("is_dine_in")
    @Expose
    private String isDineIn = "";
    @SerializedName("is_pickup")
    @Expose
    private String isPickup = "";
    @SerializedName("is_delivery")
    @Expose
    private String isDelivery = "";
    @SerializedName("parent_id")
    @Expose
    private String parentId = "";
    /**
     * Both fields are transient, so Gson and Java serialization skip them. After Java
     * deserialization they hold 0 and false, because field initializers do not run then, so
     * setDiscount does nothing until setFirst(true) is called.
     */
    private transient float discount = 0;
    private transient boolean isFirst = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobappId() {
        return mobappId;
    }

    public void setMobappId(String mobappId) {
        this.mobappId = mobappId;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getIsDineIn() {
        return isDineIn;
    }

    public void setIsDineIn(String isDineIn) {
        this.isDineIn = isDineIn;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public float getDiscount() {
        return discount;
    }

    // Only the first discount is kept until isFirst is reset
    public void setDiscount(float discount) {
        // Example: setDiscount(10) then setDiscount(20) leaves 10; after setFirst(true), a later
        // setDiscount(20) takes effect.
        if (isFirst) {
            this.discount = discount;
            isFirst = false;
        }
    }
}
