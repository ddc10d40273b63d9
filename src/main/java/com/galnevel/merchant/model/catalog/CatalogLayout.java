/*
 * Enumerates the values a catalog layout setting can take.
 */
package com.galnevel.merchant.model.catalog;

public enum  CatalogLayout {
    NO_IMAGE,
    ALL_IMAGES,
    ITEM_LEVEL_IMAGE,
    SECTION_LEVEL_IMAGE,
    currentCatalogLayout,
    ITEM_LEVEL_IMAGE_WIDE
}
