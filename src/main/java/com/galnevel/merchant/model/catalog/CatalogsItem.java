package com.galnevel.merchant.model.catalog;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

/**
 * Links an item to a catalog by their ids.
 */
public class CatalogsItem {
    @a_2
    private String id;
    @c(a = "catalog_id")
    @a_2
    private String catalogId;
    @c(a = "item_id")
    @a_2
    private String itemId;
    /**
     * Kept as text, so ordering by it without parsing is lexical: "10" sorts before "9".
     */
    @a_2
    private String sortOrder;
    @c(a = "tax_id")
    @a_2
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
