/*
 * Carries one item's availability, which Gson parses from the JSON keys id and is_available, plus
 * an item name set on the client. Equality compares item ids, and hashCode agrees with it, so
 * these objects can be kept in hash sets.
 */
package com.galnevel.merchant.model.catalog;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemAvailablityStateEntity {

    @SerializedName("id")
    @Expose
    private String itemId;
    @SerializedName("is_available")
    @Expose
    private int availableState;

    /**
     * Transient, so Gson leaves it null; callers fill it through setItemName.
     */
    private transient String itemName;

    @Override
    public String toString() {
        return "(id: " + itemId + ", state: " + availableState + " )";
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getAvailableState() {
        return availableState;
    }

    public void setAvailableState(int availableState) {
        // Values other than 0 and 1 are ignored and the previous state stays, so
        // setAvailableState(2) changes nothing.
        if (availableState == 0 || availableState == 1)
            this.availableState = availableState;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public int hashCode() {
        // A numeric id is its own hash, so "42" gives 42. A null or non-numeric id hashes as its
        // text, so ids that equals finds equal hash alike.
        try {
            return Integer.parseInt(itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemId != null ? itemId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemAvailablityStateEntity) {
            return TextUtils.equals(((ItemAvailablityStateEntity) o).getItemId(), getItemId());
        }
        // Any other type, or null, is unequal.
        return super.equals(o);
    }
}
