/*
 * Links one photo id to one catalog id, as Gson parses them from the catalog_id and photo_id JSON
 * keys; the link's own id comes from the key id.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogsPhoto {
    @Expose
    private String id;
    @SerializedName("catalog_id")
    @Expose
    private String catalogId;
    @SerializedName("photo_id")
    @Expose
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
