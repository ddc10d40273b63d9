package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The country of a LocationEntity. It carries no fields of its own, so its parcel holds nothing;
 * it travels as a nested Parcelable.
 */
public class CountryEntity extends BaseDataModel {

    public CountryEntity() {
    }

    protected CountryEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CountryEntity> CREATOR = new Parcelable.Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel in) {
            return new CountryEntity(in);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };
}
