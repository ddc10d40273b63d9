package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one fan group in the "group" list of the app tabs reply, for example
 * {"id":"1","name":"All"}. The id is what a push sends as group_id.
 */
public class MerchantPushAppGroup {

	@Expose
    @SerializedName("id")
	private String id;
	@Expose
    @SerializedName("name")
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
