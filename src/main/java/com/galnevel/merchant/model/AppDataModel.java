/*
 * Holds app settings built from a JSON object of the API response, and carries them between
 * Android components as a Parcelable. The JSON constructor passes the object through init to
 * parse, which fills strings, boolean flags and two lists. The two lists are decoded with Gson
 * into CatalogData and LocationDataModel items. The Parcel constructor and writeToParcel must keep
 * exactly the same field order, because Parcel values are read back by position.
 */
package com.galnevel.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnevel.merchant.model.location.LocationDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Used to capture important app data from the api call.
@SuppressWarnings("unused")
public class AppDataModel implements Parcelable {

	/**
	 * String fields hold the parsed JSON text; when the constructor gets a null JSON object they
	 * all stay null.
	 */
	private String name, app_icon, mobapp_id, appSplashImage, appSplashImage640x960, description, tag,
			ingredientID, ingredientCreatedDate, Mobapp_userId, sessionID, emp_checkin_desc, emp_checkin_label,
				emp_checkin_logo;
	/**
	 * Flags come from JSON integers where only 1 counts as true, and travel through the Parcel as
	 * single bytes.
	 */
	private boolean isCatalog, isReservation, itemModificationAllowed, voiceOTPProvider, is_emp_checkin;
	/**
	 * Lists start empty, so a JSON object with no catalog_data or location array still yields
	 * non-null lists.
	 */
	private List<CatalogData> catalogDatas = new ArrayList<>();
	private List<LocationDataModel> locationList = new ArrayList<>();

	public AppDataModel(JSONObject object) {

		init(object);
	}

	/**
	 * Reads values in the same order writeToParcel writes them. Inserting, removing or reordering
	 * a field on only one side shifts every later read onto the wrong value.
	 */
	protected AppDataModel(Parcel in) {
		name = in.readString();
		app_icon = in.readString();
		mobapp_id = in.readString();
		appSplashImage = in.readString();
		appSplashImage640x960 = in.readString();
		description = in.readString();
		tag = in.readString();
		ingredientID = in.readString();
		ingredientCreatedDate = in.readString();
		Mobapp_userId = in.readString();
		sessionID = in.readString();
		isCatalog = in.readByte() != 0;
		isReservation = in.readByte() != 0;
		itemModificationAllowed = in.readByte() != 0;
		catalogDatas = in.createTypedArrayList(CatalogData.CREATOR);
		locationList = in.createTypedArrayList(LocationDataModel.CREATOR);
		voiceOTPProvider = in.readByte() != 0;
		is_emp_checkin = in.readByte() != 0;
		emp_checkin_desc = in.readString();
		emp_checkin_label = in.readString();
		emp_checkin_logo = in.readString();
	}

	/**
	 * Lets Android rebuild instances from a Parcel, for example when the model is put into an
	 * Intent or Bundle.
	 */
	public static final Creator<AppDataModel> CREATOR = new Creator<AppDataModel>() {
		@Override
		public AppDataModel createFromParcel(Parcel in) {
			return new AppDataModel(in);
		}

		@Override
		public AppDataModel[] newArray(int size) {
			return new AppDataModel[size];
		}
	};

	/**
	 * A null JSON object leaves every field at its default instead of throwing.
	 */
	private void init(JSONObject jsonObject) {

		if (jsonObject == null) {
			return;
		}

		parse(jsonObject);
	}

	/**
	 * Fills fields from the JSON object one by one. Any exception is caught and printed, so fields
	 * already set keep their values and later ones stay at their defaults. For instance, a catalog
	 * value that cannot be read as an int stops parsing before reservation, the other flags and
	 * both lists.
	 */
	private void parse(JSONObject jsonObject) {

		try {

			// isNull is true both for a missing key and for a JSON null, so either case gives an
			// empty string. The id, created and user_id keys fill ingredientID,
			// ingredientCreatedDate and Mobapp_userId.
			setIngredientID(!jsonObject.isNull("id") ? jsonObject.getString("id") : "");
			setIngredientCreatedDate(!jsonObject.isNull("created") ? jsonObject.getString("created") : "");
			setMobapp_userId(!jsonObject.isNull("user_id") ? jsonObject.getString("user_id") : "");
			setName(!jsonObject.isNull("name") ? jsonObject.getString("name") : "");
			setApp_icon(!jsonObject.isNull("app_icon") ? jsonObject.getString("app_icon") : "");
			setMobapp_id(!jsonObject.isNull("mobapp_id") ? jsonObject.getString("mobapp_id") : "");
			setAppSplashImage(!jsonObject.isNull("appSplashImage") ? jsonObject.getString("appSplashImage") : "");
			setAppSplashImage640x960(!jsonObject.isNull("appSplashImage640x960") ? jsonObject.getString("appSplashImage640x960") : "");
			setDescription(!jsonObject.isNull("description") ? jsonObject.getString("description") : "");
			setTag(!jsonObject.isNull("tag") ? jsonObject.getString("tag") : "");

			// Only the integer 1 sets a flag; 0, 2 or a missing key all give false.
			setCatalog(!jsonObject.isNull("catalog") && jsonObject.getInt("catalog") == 1);
			setReservation(!jsonObject.isNull("reservation") && jsonObject.getInt("reservation") == 1);
			// The sms_provider key drives the voiceOTPProvider flag, which defaults to false when
			// the key is absent.
			setVoiceProvider(jsonObject.optInt("sms_provider", 0) == 1);
			// Unlike the string fields above, a missing s_id leaves sessionID null rather than
			// empty.
			setSessionID(jsonObject.optString("s_id", null));
			setItemModificationAllowed(jsonObject.optInt("item_modification_allowed", 0) == 1);

			setEmpCheckin(jsonObject.optInt("is_emp_checkin", 0) == 1);
			setEmpCheckinDesc(jsonObject.optString("emp_checkin_desc", ""));
			setEmpCheckinLabel(jsonObject.optString("emp_checkin_label", ""));
			setEmpCheckinLogo(jsonObject.optString("emp_checkin_logo", ""));

			// optJSONArray returns null when the key is missing or not an array, and in that case
			// the default empty list is kept.
			JSONArray jsonArrayCatalogData = jsonObject.optJSONArray("catalog_data");
			if (jsonArrayCatalogData != null) {
				// The TypeToken captures the generic list type, so Gson builds CatalogData items
				// instead of plain maps. The org.json array is turned into text first because Gson
				// parses it from a string here.
				Type type = new TypeToken<List<CatalogData>>() {}.getType();
				String json = jsonArrayCatalogData.toString();
				setCatalogDatas(new Gson().fromJson(json, type));
			}

			JSONArray jsonArrayLocations = jsonObject.optJSONArray("location");
			if (jsonArrayLocations != null) {
				Type type = new TypeToken<List<LocationDataModel>>() {}.getType();
				String json = jsonArrayLocations.toString();
				setLocationList(new Gson().fromJson(json, type));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0, declaring no file descriptors in the parcelled content.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppSplashImage() {
		return appSplashImage;
	}

	public String getAppSplashImage640x960() {
		return appSplashImage640x960;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public List<CatalogData> getCatalogDatas() {
		return catalogDatas;
	}

	public String getDescription() {
		return description;
	}

	public String getEmpCheckinDesc() {
		return emp_checkin_desc;
	}

	public String getEmpCheckinLabel() {
		return emp_checkin_label;
	}

	public String getEmpCheckinlogoUrl() {
		return emp_checkin_logo;
	}

	public String getIngredientCreatedDate() {
		return ingredientCreatedDate;
	}

	public String getIngredientID() {
		return ingredientID;
	}

	public List<LocationDataModel> getLocationList() {
		return locationList;
	}

	public String getMobapp_id() {
		return mobapp_id;
	}

	public String getMobapp_userId() {
		return Mobapp_userId;
	}

	public String getName() {
		return name;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getTag() {
		return tag;
	}

	public boolean isCatalog() {
		return isCatalog;
	}

	public boolean isEmpCheckin() {
		return is_emp_checkin;
	}

	public boolean isItemModificationAllowed() {
		return itemModificationAllowed;
	}

	public boolean isReservation() {
		return isReservation;
	}

	/**
	 * Reflects the sms_provider key read in parse.
	 */
	public boolean isvoiceOTPProviderEnabled() {
		return voiceOTPProvider;
	}

	public void setAppSplashImage(String appSplashImage) {
		this.appSplashImage = appSplashImage;
	}

	public void setAppSplashImage640x960(String appSplashImage640x960) {
		this.appSplashImage640x960 = appSplashImage640x960;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public void setCatalog(boolean catalog) {
		isCatalog = catalog;
	}

	public void setCatalogDatas(List<CatalogData> catalogDatas) {
		this.catalogDatas = catalogDatas;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmpCheckin(boolean is_emp_checkin) {
		this.is_emp_checkin = is_emp_checkin;
	}

	public void setEmpCheckinDesc(String emp_checkin_desc) {
		this.emp_checkin_desc = emp_checkin_desc;
	}

	public void setEmpCheckinLabel(String emp_checkin_label) {
		this.emp_checkin_label = emp_checkin_label;
	}

	public void setEmpCheckinLogo(String emp_checkin_logo) {
		this.emp_checkin_logo = emp_checkin_logo;
	}

	public void setIngredientCreatedDate(String ingredientCreatedDate) {
		this.ingredientCreatedDate = ingredientCreatedDate;
	}

	public void setIngredientID(String ingredientID) {
		this.ingredientID = ingredientID;
	}

	public void setItemModificationAllowed(boolean itemModificationAllowed) {
		this.itemModificationAllowed = itemModificationAllowed;
	}

	public void setLocationList(List<LocationDataModel> locationList) {
		this.locationList = locationList;
	}

	public void setMobapp_id(String mobapp_id) {
		this.mobapp_id = mobapp_id;
	}

	public void setMobapp_userId(String mobapp_userId) {
		Mobapp_userId = mobapp_userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReservation(boolean reservation) {
		isReservation = reservation;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setVoiceProvider(boolean voiceOTPProvider) {
		this.voiceOTPProvider = voiceOTPProvider;
	}

	/**
	 * Writes fields in the fixed order the Parcel constructor reads them. Booleans become 1 or 0
	 * bytes, and lists are written as typed lists of their Parcelable items.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(app_icon);
		dest.writeString(mobapp_id);
		dest.writeString(appSplashImage);
		dest.writeString(appSplashImage640x960);
		dest.writeString(description);
		dest.writeString(tag);
		dest.writeString(ingredientID);
		dest.writeString(ingredientCreatedDate);
		dest.writeString(Mobapp_userId);
		dest.writeString(sessionID);
		dest.writeByte((byte) (isCatalog ? 1 : 0));
		dest.writeByte((byte) (isReservation ? 1 : 0));
		dest.writeByte((byte) (itemModificationAllowed ? 1 : 0));
		dest.writeTypedList(catalogDatas);
		dest.writeTypedList(locationList);
		dest.writeByte((byte) (voiceOTPProvider ? 1 : 0));
		dest.writeByte((byte) (is_emp_checkin ? 1 : 0));
		dest.writeString(emp_checkin_desc);
		dest.writeString(emp_checkin_label);
		dest.writeString(emp_checkin_logo);
	}
}
