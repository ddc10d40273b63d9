/*
 * Checks two behaviours of the catalog model. A CatalogEntity holding a CatalogsItemEntity comes
 * back whole after being put in a Bundle, flattened to a Parcel and read again. Two Item objects
 * with the same id count as one in a HashSet.
 */
package com.galnevel.merchant.model.catalog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CatalogModelTest {

    @Test
    public void aCatalogLinkComesBackFromABundleWithItsItemAndTax() {
        CatalogsItemEntity link = new CatalogsItemEntity();
        link.setItem_id("7001");
        CatalogEntity catalog = new CatalogEntity();
        catalog.setCatalogsItem(link);
        catalog.setTax_id("T5");
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", catalog);

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Reading must start where writing began, so the position goes back to 0; the entity's
        // class loader lets the Bundle find the Parcelable classes.
        parcel.setDataPosition(0);
        CatalogEntity back = parcel.readBundle(CatalogEntity.class.getClassLoader()).getParcelable("catalog");
        parcel.recycle();

        assertEquals("7001", back.getCatalogsItem().getItem_id());
        assertEquals("T5", back.getTax_id());
    }

    @Test
    public void itemsWithTheSameIdAreOneInASet() {
        Item first = new Item();
        first.setId("42");
        Item second = new Item();
        second.setId("42");

        assertEquals(1, new HashSet<Item>(Arrays.asList(first, second)).size());
    }
}
