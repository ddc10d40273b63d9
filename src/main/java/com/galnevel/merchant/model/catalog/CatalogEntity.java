package com.galnevel.merchant.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one catalog item link and a tax id. Both travel through a Parcel, the link by Java
 * serialization, since its own parcel form carries none of its fields.
 */
public class CatalogEntity extends BaseDataModel {

    private CatalogsItemEntity CatalogsItem;
    private String tax_id;

    public CatalogEntity() {
    }

    /**
     * Reads in the order writeToParcel writes. Nothing is read for the base class because its
     * writeToParcel writes nothing.
     */
    protected CatalogEntity(Parcel in) {
        CatalogsItem = (CatalogsItemEntity) in.readSerializable();
        tax_id = in.readString();
    }

    public static final Parcelable.Creator<CatalogEntity> CREATOR = new Parcelable.Creator<CatalogEntity>() {
        @Override
        public CatalogEntity createFromParcel(Parcel in) {
            return new CatalogEntity(in);
        }

        @Override
        public CatalogEntity[] newArray(int size) {
            return new CatalogEntity[size];
        }
    };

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(CatalogsItem);
        dest.writeString(tax_id);
    }
}
