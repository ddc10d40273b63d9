/*
 * Holds one attribute option, its choice text, price and id, and moves it through an Android
 * Parcel via CREATOR and writeToParcel.
 */
package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeOptionsEntity extends BaseDataModel {

    private String id;
    private String choice;
    private String price;

    public AttributeOptionsEntity() {
    }

    /**
     * Reads choice, price, then id, which is not the declaration order. writeToParcel uses this
     * same order, and the two must change together or values land in the wrong fields.
     */
    protected AttributeOptionsEntity(Parcel in) {
        choice = in.readString();
        price = in.readString();
        id = in.readString();

    }

    public static final Parcelable.Creator<AttributeOptionsEntity> CREATOR = new Parcelable.Creator<AttributeOptionsEntity>() {
        @Override
        public AttributeOptionsEntity createFromParcel(Parcel in) {
            return new AttributeOptionsEntity(in);
        }

        @Override
        public AttributeOptionsEntity[] newArray(int size) {
            return new AttributeOptionsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // BaseDataModel writes nothing, so the constructor reads no base-class data before choice.
        super.writeToParcel(parcel, i);
        parcel.writeString(choice);
        parcel.writeString(price);
        parcel.writeString(id);
    }
}
