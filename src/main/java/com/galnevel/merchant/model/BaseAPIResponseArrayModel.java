/*
 * Holds the common API envelope whose data key is a JSON array: an int status, a message, an error
 * string and the array itself, all filled by Gson through the SerializedName keys. Parcelable is
 * implemented through writeToParcel and CREATOR, which move the four fields with writeValue and
 * readValue in the same order. The class is also marked Serializable.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

import java.io.Serializable;

/*
Base Model of API Response
*/

@SuppressWarnings("unused")
public class BaseAPIResponseArrayModel implements Parcelable, Serializable {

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
	 * Stays null until Gson reads a data key or setData is called.
	 */
	@Expose
	@SerializedName(value = "data")
	private JsonArray data = null;

	private static final long serialVersionUID = 179538758524366015L;

	public JsonArray getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setData(JsonArray data) {
		this.data = data;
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

		// The order here must match the reads in CREATOR: status, message, error, then data.
		parcel.writeValue(status);
		parcel.writeValue(message);
		parcel.writeValue(error);
		parcel.writeValue(data);
	}

	public static final Creator<BaseAPIResponseArrayModel> CREATOR = new Creator<BaseAPIResponseArrayModel>() {
		@Override
		public BaseAPIResponseArrayModel createFromParcel(Parcel in) {
			// Builds an empty model and assigns the fields directly, reading them back in write
			// order.
			BaseAPIResponseArrayModel apiResponseModel = new BaseAPIResponseArrayModel();
			apiResponseModel.status = (int)in.readValue(int.class.getClassLoader());
			apiResponseModel.message = (String)in.readValue(String.class.getClassLoader());
			apiResponseModel.error = (String)in.readValue(String.class.getClassLoader());
			apiResponseModel.data = (JsonArray)in.readValue(String.class.getClassLoader());
			return apiResponseModel;
		}

		@Override
		public BaseAPIResponseArrayModel[] newArray(int size) {
			return new BaseAPIResponseArrayModel[size];
		}
	};
}
