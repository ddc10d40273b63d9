package com.galnevel.merchant.bottomnav;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import com.galnevel.core.util.Logger;

import java.lang.reflect.Field;

/**
 * Turns off the shifting layout of a BottomNavigationView by writing a private support-library
 * field through reflection.
 */
public class BottomNavHelper {

	/**
	 * Method disables the shift mode of {@link BottomNavigationView}
	 * */
	public static void disableShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView)view.getChildAt(0);
		try {
			// The field name must match the library's private field exactly; if it differs, the
			// error is logged and shifting stays on.
			Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
			shiftingMode.setAccessible(true);
			shiftingMode.setBoolean(menuView, false);
			shiftingMode.setAccessible(false);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				// Every child is cast to an item view; a child of any other type throws an
				// uncaught ClassCastException.
				BottomNavigationItemView item = (BottomNavigationItemView)menuView.getChildAt(i);
				//noinspection RestrictedApi
				item.setShiftingMode(false);
				// set once again checked value, so view will be updated
				//noinspection RestrictedApi
				item.setChecked(item.getItemData().isChecked());
			}
		} catch (NoSuchFieldException e) {
			Logger.logError("BNVHelper", "Unable to get shift mode field", e);
		} catch (IllegalAccessException e) {
			Logger.logError("BNVHelper", "Unable to change value of shift mode", e);
		}
	}
}
