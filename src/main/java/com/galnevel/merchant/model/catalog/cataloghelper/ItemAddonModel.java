/*
 * Holds one add-on choice as five public strings set by the constructor, and orders add-ons by the
 * numeric value of attribute_id, so sorting a list groups add-ons of the same attribute together.
 */
package com.galnevel.merchant.model.catalog.cataloghelper;

public class ItemAddonModel implements Comparable<ItemAddonModel> {
	/**
	 * Fields are public as well as having accessors, so code can change them directly;
	 * attribute_id must hold an integer string for compareTo to work.
	 */
	public String attribute_id;
	public String attribute_name;
	public String attribute_option_id;
	public String name;
	public String price;

	/**
	 * Each argument goes to the field of the same name despite the different assignment order.
	 */
	public ItemAddonModel(String attribute_id, String attribute_name, String attribute_option_id, String name, String price) {
		this.attribute_id = attribute_id;
		this.attribute_option_id = attribute_option_id;
		this.name = name;
		this.price = price;
		this.attribute_name = attribute_name;
	}

	@Override
	public int compareTo(ItemAddonModel another) {
		if (Integer.parseInt(this.attribute_id) > Integer.parseInt(another.attribute_id)) {
			return 1;
		} else if (Integer.parseInt(this.attribute_id) < Integer.parseInt(another.attribute_id)) {
			return -1;
		}
		return 0;
	}

	public String getAttribute_id() {
		return attribute_id;
	}

	public String getAttribute_name() {
		return attribute_name;
	}

	public String getAttribute_option_id() {
		return attribute_option_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setAttribute_id(String attribute_id) {
		this.attribute_id = attribute_id;
	}

	public void setAttribute_name(String attribute_name) {
		this.attribute_name = attribute_name;
	}

	public void setAttribute_option_id(String attribute_option_id) {
		this.attribute_option_id = attribute_option_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
