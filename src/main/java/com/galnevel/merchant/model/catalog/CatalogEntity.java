package com.galnevel.merchant.model.catalog;

/**
 * Holds one catalog item link and a tax id. The inherited writeToParcel writes neither field.
 */
public class CatalogEntity extends BaseDataModel {

    private CatalogsItemEntity CatalogsItem;
    private String tax_id;

    public CatalogsItemEntity getCatalogsItem() {
        return CatalogsItem;
    }

    public void setCatalogsItem(CatalogsItemEntity catalogsItem) {
        CatalogsItem = catalogsItem;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }
}
