/*
 * Callback contract whose one no-argument method signals that the cart changed, carrying no detail
 * of the change.
 */
package com.galnevel.merchant.model.catalog.cataloghelper;

public interface CartObserver {

	void onCartChanged();
}
