/*
 * Wraps the array response envelope found under a top-level result key, so Gson can read the whole
 * reply in one step.
 */
package com.galnevel.merchant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResultWithArrayData {

	@Expose
	@SerializedName(value = "result")
	private BaseAPIResponseArrayModel result;

	public BaseAPIResponseArrayModel getResult() {
		return result;
	}

	public void setResult(BaseAPIResponseArrayModel result) {
		this.result = result;
	}
}
