/*
 * Links one item to one catalog, with its sort order and tax id, as Gson parses it from JSON;
 * every field is a string.
 */
package com.galnevel.merchant.model.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogsItem {
    @Expose
    private String id;
    @SerializedName("catalog_id")
    @Expose
    private String catalogId;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @Expose
    private String sortOrder;
    @SerializedName("tax_id")
    @Expose
    private String taxId;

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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }
}
