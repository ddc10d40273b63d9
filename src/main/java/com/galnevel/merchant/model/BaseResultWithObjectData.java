/*
 * Wraps the object response envelope found under a top-level result key, letting Gson read the
 * complete reply at once.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResultWithObjectData {

	@Expose
	@SerializedName(value = "result")
	private BaseAPIResponseObjectModel result;

	public BaseAPIResponseObjectModel getResult() {
		return result;
	}

	public void setResult(BaseAPIResponseObjectModel result) {
		this.result = result;
	}
}
