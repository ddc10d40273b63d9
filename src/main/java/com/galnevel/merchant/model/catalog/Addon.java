package com.galnevel.merchant.model.catalog;

/**
 * One entry of an item's "Addon" list. Gson fills the list from the catalog JSON; no screen reads
 * an entry's fields, so none are mapped.
 */
public class Addon {
}
