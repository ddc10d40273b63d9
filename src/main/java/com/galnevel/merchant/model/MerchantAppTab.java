/*
 * Plain holder for one app tab record mapped by Gson, with every value, identifiers included, kept
 * as a String.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantAppTab {

	@Expose
    @SerializedName("icon")
	private String icon;
	@Expose
    @SerializedName("id")
	private String id;
	@Expose
    @SerializedName("mobapp_id")
	private String mobappId;
	@Expose
    @SerializedName("tabCustomName")
	private String tabCustomName;
	@Expose
    @SerializedName("tab_id")
	private String tabId;

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getMobappId() {
		return mobappId;
	}

	public String getTabCustomName() {
		return tabCustomName;
	}

	public String getTabId() {
		return tabId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobappId(String mobappId) {
		this.mobappId = mobappId;
	}

	public void setTabCustomName(String tabCustomName) {
		this.tabCustomName = tabCustomName;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	
}
