/*
 * Wraps one exposed Data object, read and replaced through its getter and setter.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

public class Result {
	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
