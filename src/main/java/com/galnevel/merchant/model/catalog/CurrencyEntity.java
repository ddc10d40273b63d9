package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The currency of a LocationEntity. It carries no fields of its own, so its parcel holds
 * nothing; it travels as a nested Parcelable.
 */
public class CurrencyEntity extends BaseDataModel {

    public CurrencyEntity() {
    }

    protected CurrencyEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CurrencyEntity> CREATOR = new Parcelable.Creator<CurrencyEntity>() {
        @Override
        public CurrencyEntity createFromParcel(Parcel in) {
            return new CurrencyEntity(in);
        }

        @Override
        public CurrencyEntity[] newArray(int size) {
            return new CurrencyEntity[size];
        }
    };
}
