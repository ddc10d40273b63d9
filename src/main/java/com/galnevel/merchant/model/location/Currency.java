package com.galnevel.merchant.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "Currency" object of a location. No screen reads its fields, so none are mapped and its
 * parcel holds nothing; it travels as a nested Parcelable of LocationDataModel.
 */
public class Currency implements Parcelable {

    public Currency() {
    }

    protected Currency(Parcel in) {
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
