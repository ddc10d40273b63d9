/*
 * View helpers for tinting drawables, hiding the soft keyboard and setting or clearing a
 * TextInputLayout error. Each method acts only on its arguments.
 */
package com.galnevel.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

    public static Drawable tintDrawable(Drawable drawable, int color) {

        // mutate gives this drawable its own state, so the filter does not change other drawables
        // loaded from the same resource.
        drawable.mutate();
        drawable.setColorFilter(null);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable.invalidateSelf();

        return drawable;
    }

    public static void hideKeyboard(Activity context) {
        hideKeyboard(context, null);
    }

    /**
     * With no view given, the activity's current focus supplies the window token; with no focus
     * either, a new unattached View is made only to get the application window token. A null
     * activity does nothing when no view is given, but throws when one is.
     */
    public static void hideKeyboard(Activity context, View focused) {

        if (focused == null) {
            if (context != null) {
                // Check if no view has focus:
                InputMethodManager inputManager;
                IBinder windowToken;
                View view = context.getCurrentFocus();
                if (view != null) {
                    inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    windowToken = view.getWindowToken();
                } else {
                    view = new View(context);
                    inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    windowToken = view.getApplicationWindowToken();
                }

                // Flag 0 sets no hiding restriction, whereas the branch for a given view passes
                // HIDE_NOT_ALWAYS, which leaves a keyboard shown with SHOW_FORCED.
                inputManager.hideSoftInputFromWindow(windowToken, 0);
                view.clearFocus();
            }
        } else {
            InputMethodManager inputManager =
                    (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void setInputError(TextInputLayout til, boolean isError, String message) {
        if (isError) {
            til.setError(message);
        } else {
            // Disabling the error after clearing it also removes the space the layout reserves for
            // error text.
            til.setError(null);
            til.setErrorEnabled(false);
        }
    }

    public static void setTint(Drawable wrappedDrawable, int color) {
        // The tint is applied to the object DrawableCompat.wrap returns, and the method returns
        // nothing.
        Drawable d = android.support.v4.graphics.drawable.DrawableCompat.wrap(wrappedDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(d, color);
    }
}
