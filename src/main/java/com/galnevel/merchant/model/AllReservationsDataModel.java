/*
 * Holds one reservation record as Gson reads it from JSON. Each field is filled from the key in
 * its SerializedName annotation and kept as a string, including counts, dates and the status code.
 * Getters and setters expose the raw strings, and getOrderStatuses turns the status string into an
 * OrderStatus value.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galnevel.merchant.pof.OrderStatus;

/**
 * Every field carries Expose, so a Gson set to honour only exposed fields still reads all of them.
 * A key missing from the JSON leaves its field null.
 */
public class AllReservationsDataModel {

	@SerializedName(value = "id")
	@Expose
	private String id;

	@SerializedName(value = "fan_id")
	@Expose
	private String fanId;

	@SerializedName(value = "mobapp_id")
	@Expose
	private String mobappId;

	@SerializedName(value = "location_id")
	@Expose
	private String locationId;

	@SerializedName(value = "name")
	@Expose
	private String name;

	@SerializedName(value = "email")
	@Expose
	private String email;

	@SerializedName(value = "countrycode")
	@Expose
	private String countrycode;

	@SerializedName(value = "phone")
	@Expose
	private String phone;

	/**
	 * Party size arrives as text, so callers that need a number must parse it themselves.
	 */
	@SerializedName(value = "no_of_persons")
	@Expose
	private String noOfPersons;

	/**
	 * date, created, modified and deleted_date stay unparsed strings, in whatever format the JSON
	 * holds them.
	 */
	@SerializedName(value = "date")
	@Expose
	private String date;

	@SerializedName(value = "occasion")
	@Expose
	private String occasion;

	@SerializedName(value = "special_instructions")
	@Expose
	private String specialInstructions;

	/**
	 * Raw status code string; getOrderStatuses maps it to an OrderStatus.
	 */
	@SerializedName(value = "status")
	@Expose
	private String status;

	@SerializedName(value = "source")
	@Expose
	private String source;

	@SerializedName(value = "platform")
	@Expose
	private String platform;

	@SerializedName(value = "booking_id")
	@Expose
	private String bookingId;

	@SerializedName(value = "created")
	@Expose
	private String created;

	@SerializedName(value = "modified")
	@Expose
	private String modified;

	/**
	 * deleted is kept as the raw string from the JSON, not as a boolean.
	 */
	@SerializedName(value = "deleted")
	@Expose
	private String deleted;

	@SerializedName(value = "deleted_date")
	@Expose
	private String deletedDate;

	public String getBookingId() {
		return bookingId;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public String getCreated() {
		return created;
	}

	public String getDate() {
		return date;
	}

	public String getDeleted() {
		return deleted;
	}

	public String getDeletedDate() {
		return deletedDate;
	}

	public String getEmail() {
		return email;
	}

	public String getFanId() {
		return fanId;
	}

	public String getId() {
		return id;
	}

	public String getLocationId() { return locationId; }

	public String getMobappId() {
		return mobappId;
	}

	public String getModified() {
		return modified;
	}

	public String getName() {
		return name;
	}

	public String getNoOfPersons() {
		return noOfPersons;
	}

	public String getOccasion() {
		return occasion;
	}

	/**
	 * Compares status against four fixed codes in order: "0" gives NEW, "1" ACCEPT, "2" SENT and
	 * "-1" REJECT. Anything else, such as "3" or " 1" with a leading space, gives ERROR. Because
	 * the codes are digits, ignoring case changes nothing. status must be set before calling,
	 * since the comparison is made on it directly.
	 */
	public OrderStatus getOrderStatuses(){
		if(status.equalsIgnoreCase("0")){
			return OrderStatus.NEW;
		} else if(status.equalsIgnoreCase("1")){
			return OrderStatus.ACCEPT;
		} else if(status.equalsIgnoreCase("2")){
			return OrderStatus.SENT;
		} else if(status.equalsIgnoreCase("-1")){
			return OrderStatus.REJECT;
		} else {
			return OrderStatus.ERROR;
		}
	}

	public String getPhone() {
		return phone;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSource() {
		return source;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public String getStatus() {
		return status;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setDeletedDate(String deletedDate) {
		this.deletedDate = deletedDate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFanId(String fanId) {
		this.fanId = fanId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setMobappId(String mobappId) {
		this.mobappId = mobappId;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoOfPersons(String noOfPersons) {
		this.noOfPersons = noOfPersons;
	}

	public void setOccasion(String occasion) {
		this.occasion = occasion;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	/**
	 * Takes the raw code string; getOrderStatuses reads it afresh on every call, so a new value
	 * shows up in the next mapping.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
