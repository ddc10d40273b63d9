package com.galnevel.merchant.model.catalog;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

/**
 * Links a catalog to a photo by id. All ids are strings, and none is checked for null or empty.
 */
public class CatalogsPhoto {
    @a_2
    private String id;
    @c(a = "catalog_id")
    @a_2
    private String catalogId;
    @c(a = "photo_id")
    @a_2
    private String photoId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

}
