/*
 * Shows long-duration snackbars whose text may wrap to six lines and skips empty text; the public
 * method delegates to private helpers that build the snackbar and then show it.
 */
package com.galnevel.core.util;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

public class SnackbarUtils {

    public static void showSnackbar(View view, String text) {
        // A null text throws NullPointerException here.
        if (!text.isEmpty()) {
            showSnackbarFor(view, text, Snackbar.LENGTH_LONG);
        }
    }

    private static void showSnackbarFor(View view, String text, int length) {

        Snackbar snackbar = createSnackbar(view, text, length);
        snackbar.show();
    }

    private static Snackbar createSnackbar(View view, String text, int length) {
        Snackbar snackbar = Snackbar.make(view, text, length);
        // Looks up the support library's snackbar text view inside the snackbar so its line limit
        // can be raised.
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setMaxLines(6);
        return snackbar;
    }
}
