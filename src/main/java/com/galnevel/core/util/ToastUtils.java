/*
 * Shows short toasts from text or a string resource; the alias methods and the resource overload
 * all end in the text overload.
 */
package com.galnevel.core.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        // The resource id is resolved through the given context before the text is shown.
        show(context, context.getString(messageRes));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToastRes(Context context, int messageRes) {
        show(context, messageRes);
    }
}
