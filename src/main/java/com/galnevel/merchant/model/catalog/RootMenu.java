/*
 * Holds a menu id and a list of L1Menu entries; both start as an empty string and an empty list
 * rather than null.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RootMenu {
	@Expose
	private String id = "";
	@Expose
	private List<L1Menu> menu = new ArrayList<L1Menu>();
	/**
	 * Starts as "1" and has a getter but no setter, so only deserialization can change it.
	 */
	@Expose
	private String hide_veg_nonveg_filter = "1";

	public String getHide_veg_nonveg_filter() {
		return hide_veg_nonveg_filter;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the live list, so adding to it changes this menu.
	 */
	public List<L1Menu> getMenu() {
		return menu;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMenu(List<L1Menu> menu) {
		this.menu = menu;
	}

}
