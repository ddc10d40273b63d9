// Stand-in for the Crashlytics crash-reporting kit (not served by any registry): it only logs.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
