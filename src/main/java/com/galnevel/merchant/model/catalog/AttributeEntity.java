package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The attribute half of an AttributeListEntity. It carries no fields of its own, so its parcel
 * holds nothing; it travels as a nested Parcelable.
 */
public class AttributeEntity extends BaseDataModel {

    public AttributeEntity() {
    }

    protected AttributeEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AttributeEntity> CREATOR = new Parcelable.Creator<AttributeEntity>() {
        @Override
        public AttributeEntity createFromParcel(Parcel in) {
            return new AttributeEntity(in);
        }

        @Override
        public AttributeEntity[] newArray(int size) {
            return new AttributeEntity[size];
        }
    };
}
