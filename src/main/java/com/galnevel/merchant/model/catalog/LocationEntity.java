/*
 * Describes a location record (phone, email, country id, name, a CountryEntity and a
 * CurrencyEntity) and flattens it into an Android Parcel. writeToParcel writes the superclass
 * data, then the four strings, then the two nested Parcelables, and CREATOR rebuilds the object
 * through the Parcel constructor. An OrdersEntity refers to one of these.
 */
package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity extends BaseDataModel implements Parcelable{
	private String phone;
	private String email;
	private String country_id;
	private String name;
	private CountryEntity Country;
	private CurrencyEntity Currency;
	/**
	 * The empty constructor leaves every field null, for code that fills the object through the
	 * setters.
	 */
	public LocationEntity(){
		
	}
	/**
	 * Reads the four strings and then the two nested objects in the order writeToParcel writes
	 * them after its superclass call; changing one order without the other misassigns fields.
	 */
	protected LocationEntity(Parcel in) {
		phone = in.readString();
		email = in.readString();
		country_id = in.readString();
		name = in.readString();
		// The entity's own class loader lets readParcelable resolve the nested type; a null
		// written by writeParcelable comes back as null.
		Country = in.readParcelable(CountryEntity.class.getClassLoader());
		Currency = in.readParcelable(CurrencyEntity.class.getClassLoader());
	}
	public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
		@Override
		public LocationEntity createFromParcel(Parcel in) {
			return new LocationEntity(in);
		}
		@Override
		public LocationEntity[] newArray(int size) {
			return new LocationEntity[size];
		}
	};
	public CountryEntity getCountry() {
		return Country;
	}
	public String getCountry_id() {
		return country_id;
	}
	public CurrencyEntity getCurrency() {
		return Currency;
	}
	public String getEmail() {
		return email;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public void setCountry(CountryEntity country) {
		Country = country;
	}
	public void setCountry_id(String countryId) {
		country_id = countryId;
	}
	public void setCurrency(CurrencyEntity currency) {
		Currency = currency;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * The flags are passed on unchanged to both nested writeParcelable calls.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeString(phone);
		parcel.writeString(email);
		parcel.writeString(country_id);
		parcel.writeString(name);
		parcel.writeParcelable(Country, flags);
		parcel.writeParcelable(Currency, flags);
	}
}
