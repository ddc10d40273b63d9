package com.galnevel.merchant.model;

/**
 * One record of an app section, built from a key (the record id) and its value (the record's
 * name) of the "data" object of the section records reply.
 */
public class MerchantPushAppTabDataRecords {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
