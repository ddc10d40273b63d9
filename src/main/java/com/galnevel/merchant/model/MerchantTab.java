/*
 * Describes a tab mapped by Gson, holding its icon, id, model name and two display names as
 * Strings taken from camelCase JSON keys.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantTab {

	@Expose
    @SerializedName("icon")
	private String icon;
	@Expose
    @SerializedName("id")
	private String id;
	/**
	 * These keys are camelCase ("modelName", "pageTabName", "tabName"); a missing or renamed key
	 * leaves the matching field null instead of failing the parse.
	 */
	@Expose
    @SerializedName("modelName")
	private String modelName;
	@Expose
    @SerializedName("pageTabName")
	private String pageTabName;
	@Expose
    @SerializedName("tabName")
	private String tabName;

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getModelName() {
		return modelName;
	}

	public String getPageTabName() {
		return pageTabName;
	}

	public String getTabName() {
		return tabName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setPageTabName(String pageTabName) {
		this.pageTabName = pageTabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

}
