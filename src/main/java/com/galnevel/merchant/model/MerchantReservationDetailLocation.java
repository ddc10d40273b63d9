package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson holder for the "Location" object of a reservation's details; the screen shows its name.
 */
public class MerchantReservationDetailLocation {

	@Expose
	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}

}
