/*
 * Holds one option choice in five public strings, the same fields as ItemAddonModel but with no
 * natural ordering, so sorting a list of these needs an explicit comparator.
 */
package com.galnevel.merchant.model.catalog.cataloghelper;

public class ItemOptionModel {
	public String attribute_id;
	public String attribute_name;
	public String attribute_option_id;
	public String name;
	public String price;

	/**
	 * Stores each argument as given with no null or number check; price stays text, so callers
	 * parse it before any arithmetic.
	 */
	public ItemOptionModel(final String attribute_id, final String attribute_name, final String attribute_option_id, final String name, final String price)
	{
		this.attribute_id = attribute_id;
		this.attribute_option_id = attribute_option_id;
		this.name = name;
		this.price = price;
		this.attribute_name = attribute_name;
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
