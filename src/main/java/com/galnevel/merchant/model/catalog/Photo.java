/*
 * Holds one catalog photo as an id plus large and thumbnail image strings, with a linked
 * CatalogsPhoto object, all read and set through plain accessors.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;

public class Photo {

	private CatalogsPhoto CatalogsPhoto;

	@Expose
	private String id;

	@Expose
	private String largeImg;

	@Expose
	private String thumbImg;

	public CatalogsPhoto getCatalogsPhoto() {
		return CatalogsPhoto;
	}

	public String getId() {
		return id;
	}

	public String getLargeImg() {
		return largeImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setCatalogsPhoto(CatalogsPhoto catalogsPhoto) {
		CatalogsPhoto = catalogsPhoto;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLargeImg(String largeImg) {
		this.largeImg = largeImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

}
