/*
 * Pairs an app tab with a tab description, which Gson fills from the capitalised keys "Apptab" and
 * "Tab"; the key match is case-sensitive, so a lowercase key leaves the field null.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantAppPushScreenData {

	@Expose
    @SerializedName("Apptab")
	private MerchantAppTab appTab;
	@Expose
    @SerializedName("Tab")
	private MerchantTab tab;

	public MerchantAppTab getAppTab() {
		return appTab;
	}

	public MerchantTab getTab() {
		return tab;
	}

	public void setAppTab(MerchantAppTab appTab) {
		this.appTab = appTab;
	}

	public void setTab(MerchantTab tab) {
		this.tab = tab;
	}
	
}
