/*
 * Holds the common API envelope whose data key is a single JSON object, alongside an int status, a
 * message and an error string, all filled by Gson from the SerializedName keys. Unlike the array
 * form, it also exposes the error through getError and setError. Parceling writes the four fields
 * with writeValue, and CREATOR reads them back in the same order.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class BaseAPIResponseObjectModel implements Parcelable, Serializable {

	@Expose
	@SerializedName(value = "status")
	private int status;

	@Expose
	@SerializedName(value = "message")
	private String message;

	@Expose
	@SerializedName(value = "error")
	private String error;

	/**
	 * Stays null when the response has no data key and setData has not been called.
	 */
	@Expose
	@SerializedName(value = "data")
	private JsonObject data;

	private static final long serialVersionUID = 179538758524366015L;

	public JsonObject getData() {
		return data;
	}

	public String getError() {
		return error;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setData(JsonObject data) {
		this.data = data;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		// The order is status, message, error, data; CREATOR reads in this order, so the two must
		// change together.
		parcel.writeValue(status);
		parcel.writeValue(message);
		parcel.writeValue(error);
		parcel.writeValue(data);
	}

	public static final Creator<BaseAPIResponseObjectModel> CREATOR = new Creator<BaseAPIResponseObjectModel>() {
		@Override
		public BaseAPIResponseObjectModel createFromParcel(Parcel in) {
			// Fields are set directly on a fresh instance, since the class has no constructor that
			// takes values.
			BaseAPIResponseObjectModel apiResponseModel = new BaseAPIResponseObjectModel();
			apiResponseModel.status = (int)in.readValue(int.class.getClassLoader());
			apiResponseModel.message = (String)in.readValue(String.class.getClassLoader());
			apiResponseModel.error = (String)in.readValue(String.class.getClassLoader());
			apiResponseModel.data = (JsonObject)in.readValue(String.class.getClassLoader());
			return apiResponseModel;
		}

		@Override
		public BaseAPIResponseObjectModel[] newArray(int size) {
			return new BaseAPIResponseObjectModel[size];
		}
	};
}
