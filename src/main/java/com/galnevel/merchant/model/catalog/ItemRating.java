/*
 * Carries one rating record (item id, own id, rating value and count, all strings) and moves it
 * across Android Parcels. writeToParcel writes the four strings in a fixed order, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that same order.
 */
package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemRating extends BaseDataModel implements Parcelable {
	private String item_id;
	private String id;
	private String itemrating;
	private String ratingcount;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side assigns
	 * values to the wrong fields.
	 */
	public ItemRating(Parcel in) {

		item_id = in.readString();
		id = in.readString();
		itemrating = in.readString();
		ratingcount = in.readString();

	}

	public String getId() {
		return id;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getItemrating() {
		return itemrating;
	}

	public String getRatingcount() {
		return ratingcount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem_id(String itemId) {
		item_id = itemId;
	}

	public void setItemrating(String itemrating) {
		this.itemrating = itemrating;
	}

	public void setRatingcount(String ratingcount) {
		this.ratingcount = ratingcount;
	}

	/**
	 * Android locates this static CREATOR to unparcel the class; newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator<ItemRating> CREATOR = new Parcelable.Creator<ItemRating>() {
		public ItemRating createFromParcel(Parcel in) {
			return new ItemRating(in);
		}

		public ItemRating[] newArray(int size) {
			return new ItemRating[size];
		}
	};

	/**
	 * Zero reports that the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(item_id);
		parcel.writeString(id);
		parcel.writeString(itemrating);
		parcel.writeString(ratingcount);
	}
}
