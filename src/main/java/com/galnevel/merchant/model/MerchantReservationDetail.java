/*
 * Wraps one reservation response: Gson maps the "ReservationDetail" object to an
 * AllReservationsDataModel and the "Location" object to a MerchantReservationDetailLocation, so a
 * single parse yields both parts.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantReservationDetail {
	
	@Expose
    @SerializedName("ReservationDetail")
	private AllReservationsDataModel details;
	@Expose
    @SerializedName("Location")
	private MerchantReservationDetailLocation location;

	public AllReservationsDataModel getDetails() {
		return details;
	}

	public MerchantReservationDetailLocation getLocation() {
		return location;
	}

	public void setDetails(AllReservationsDataModel details) {
		this.details = details;
	}

	public void setLocation(MerchantReservationDetailLocation location) {
		this.location = location;
	}

}
