/*
 * Describes one catalog entry with its tab, currency and location, filled by Gson from the
 * SerializedName keys or rebuilt from a Parcel. The Parcel constructor and writeToParcel move the
 * seven strings in one fixed order. That lets AppDataModel parcel its list of these entries
 * through CREATOR.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogData implements Parcelable {

	@Expose
	@SerializedName(value = "catalog_id")
	private String catalogId;

	@Expose
	@SerializedName(value = "catalog_name")
	private String catalogName;

	@Expose
	@SerializedName(value = "apptab_id")
	private String apptabId;

	@Expose
	@SerializedName(value = "apptab_name")
	private String apptabName;

	/**
	 * Read from the JSON key currency.
	 */
	@Expose
	@SerializedName(value = "currency")
	private String currencySymbol;

	@Expose
	@SerializedName(value = "location_id")
	private String locationID;

	@Expose
	@SerializedName(value = "location_name")
	private String locationName;

	/**
	 * The no-argument constructor leaves every field null until Gson or the setters fill it.
	 */
	public CatalogData() {}

	/**
	 * Reads the strings in the same order writeToParcel writes them, so any change to one must be
	 * mirrored in the other.
	 */
	protected CatalogData(Parcel in) {
		catalogId = in.readString();
		catalogName = in.readString();
		apptabId = in.readString();
		apptabName = in.readString();
		currencySymbol = in.readString();
		locationID = in.readString();
		locationName = in.readString();
	}

	/**
	 * AppDataModel passes this to createTypedArrayList to rebuild its catalog list.
	 */
	public static final Creator<CatalogData> CREATOR = new Creator<CatalogData>() {
		@Override
		public CatalogData createFromParcel(Parcel in) {
			return new CatalogData(in);
		}

		@Override
		public CatalogData[] newArray(int size) {
			return new CatalogData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getApptabId() {
		return apptabId;
	}

	public String getApptabName() {
		return apptabName;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getLocationID() {
		return locationID;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setApptabId(String apptabId) {
		this.apptabId = apptabId;
	}

	public void setApptabName(String apptabName) {
		this.apptabName = apptabName;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/**
	 * Writes catalogId, catalogName, apptabId, apptabName, currencySymbol, locationID and
	 * locationName, in that order. Null strings pass through writeString and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catalogId);
		dest.writeString(catalogName);
		dest.writeString(apptabId);
		dest.writeString(apptabName);
		dest.writeString(currencySymbol);
		dest.writeString(locationID);
		dest.writeString(locationName);
	}
}
