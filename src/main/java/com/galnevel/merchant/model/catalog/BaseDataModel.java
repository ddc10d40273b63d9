/*
 * Base for catalog models that travel as Parcels or by Java serialization. It writes and reads no
 * data of its own, so subclasses can call super.writeToParcel first and still read their own
 * fields from the start of the Parcel.
 */
package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseDataModel implements Parcelable, Serializable {

    protected BaseDataModel(Parcel in) {
    }

    public BaseDataModel() {
    }

    public static final Creator<BaseDataModel> CREATOR = new Creator<BaseDataModel>() {
        @Override
        public BaseDataModel createFromParcel(Parcel in) {
            return new BaseDataModel(in);
        }

        @Override
        public BaseDataModel[] newArray(int size) {
            return new BaseDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
