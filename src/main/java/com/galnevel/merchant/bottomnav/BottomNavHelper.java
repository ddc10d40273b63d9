package com.galnevel.merchant.bottomnav;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Turns off the shifting layout of a BottomNavigationView.
 */
public class BottomNavHelper {

	/**
	 * Method disables the shift mode of {@link BottomNavigationView}
	 * */
	public static void disableShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView)view.getChildAt(0);
		// Labels stay visible and items stay in place.
		view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
		for (int i = 0; i < menuView.getChildCount(); i++) {
			// Every child is cast to an item view; a child of any other type throws an
			// uncaught ClassCastException.
			BottomNavigationItemView item = (BottomNavigationItemView)menuView.getChildAt(i);
			//noinspection RestrictedApi
			item.setShifting(false);
			// set once again checked value, so view will be updated
			//noinspection RestrictedApi
			item.setChecked(item.getItemData().isChecked());
		}
	}
}
