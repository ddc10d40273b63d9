/*
 * Pairs one attribute with its options so the pair can pass between Android components as a
 * Parcel. writeToParcel writes the base class first, which adds nothing, then the attribute and
 * then the options. The Parcel constructor, reached through CREATOR, reads those two back in that
 * same order.
 */
package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeListEntity extends BaseDataModel {

    private AttributeEntity Attribute;
    private AttributeOptionsEntity AttributeOptions;

    public AttributeListEntity() {
    }

    protected AttributeListEntity(Parcel in) {
        // Each readParcelable gets the class loader of its nested type so that type can be
        // rebuilt; the two reads must stay in writeToParcel's order.
        Attribute = in.readParcelable(AttributeEntity.class.getClassLoader());
        AttributeOptions = in.readParcelable(AttributeOptionsEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<AttributeListEntity> CREATOR = new Parcelable.Creator<AttributeListEntity>() {
        @Override
        public AttributeListEntity createFromParcel(Parcel in) {
            return new AttributeListEntity(in);
        }

        @Override
        public AttributeListEntity[] newArray(int size) {
            return new AttributeListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public AttributeEntity getAttribute() {
        return Attribute;
    }

    public void setAttribute(AttributeEntity attribute) {
        Attribute = attribute;
    }

    public AttributeOptionsEntity getAttributeOptions() {
        return AttributeOptions;
    }

    public void setAttributeOptions(AttributeOptionsEntity attributeOptions) {
        AttributeOptions = attributeOptions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Puts any base-class state ahead of these fields; BaseDataModel writes none, so no bytes
        // are added.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(Attribute, flags);
        dest.writeParcelable(AttributeOptions, flags);
    }
}
