/*
 * Callback contract whose one no-argument method signals a change in favourite items, with no
 * detail of what changed.
 */
package com.galnevel.merchant.model.catalog.cataloghelper;

public interface FavouriteItemObserver {

	void onFavouriteItemChanged();
}
