/*
 * Static helpers for merchant screens. They turn pushed order or reservation intents into a launch
 * of FlashScreenActivity, compare the installed version with a store version fetched from the
 * server, and match a location ID against the current login. handleNewOrder and
 * handleNewReservation share one flow: read LOCATION_ID and LOCATION_NAME, drop the event when a
 * location login is active and the IDs differ, otherwise start the flash screen for result with
 * request code 1. checkForUpdate sends a JSON request through the dashboard activity and, when the
 * store version is newer, shows a blocking dialog that leads to the store listing.
 */
package com.galnevel.merchant.pof;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.activity.FlashScreenActivity;
import com.galnevel.merchant.pof.activity.MerchantAppDashboardActivity;
import com.galnevel.merchant.pof.activity.MerchantAppOrdersActivity;
import com.galnevel.merchant.pof.activity.MerchantAppReservationsActivity;

import org.json.JSONObject;

public class MerchantHelper {
    /**
     * Reads result.data.merchant_android_store_version. A missing object gives 0.0f, and a missing
     * key falls back to "0.0", which also gives 0.0f. A value that Float cannot parse gives 0.0f
     * and is logged to Crashlytics: "2.5" gives 2.5f, while "2.5.1" gives 0.0f.
     */
    public static float parseStoreVersion(JSONObject json) {
        JSONObject jsonResult = json.optJSONObject("result");
        if (jsonResult != null) {
            JSONObject jsonData = jsonResult.optJSONObject("data");
            if (jsonData != null) {
                String version = jsonData.optString("merchant_android_store_version", "0.0");
                try {
                    return Float.parseFloat(version);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return 0.0f;
    }

    public static void handleNewOrder(final Activity activity, Intent intent) {
        final String locationId = intent.getStringExtra("LOCATION_ID");
        final String locationName = intent.getStringExtra("LOCATION_NAME");
        Logger.logInfo(activity.getClass().getSimpleName(), "New Order Received:" +
                " ID: " + locationId + " NAME: " + locationName);

        // Events for another location are dropped only while a location login is active; otherwise
        // every event opens the flash screen. IDs are compared ignoring case.
        if (PreviewGetAppsData.isLocationLogin(activity) && !isCurrentLocation(activity, locationId)) {
            Logger.logInfo(activity.getClass().getSimpleName(), "New Order : Location ID Mismatch!");
            return;
        }

        Logger.logInfo(activity.getClass().getSimpleName(), "New Order: Opening Flash Screen....");
        // runOnUiThread runs the launch at once when already on the UI thread and posts it
        // otherwise; the extras travel as final locals.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent flashIntent = new Intent(activity, FlashScreenActivity.class);
                // is_self is set when the caller is the orders screen itself, matched by simple
                // class name ignoring case.
                if (activity.getClass().getSimpleName()
                        .equalsIgnoreCase(MerchantAppOrdersActivity.class.getSimpleName())) {
                    flashIntent.putExtra("is_self", true);
                }
                // Concatenating with "" turns a missing extra into the text "null" instead of a
                // null extra.
                flashIntent.putExtra("LOCATION_ID", "" + locationId);
                flashIntent.putExtra("LOCATION_NAME", "" + locationName);
                activity.startActivityForResult(flashIntent, 1);
            }
        });
    }

    public static void checkForUpdate(final MerchantAppDashboardActivity activity) {
        RequestBuilder builder = new RequestBuilder();
        // The request carries only the merchant_id taken from a string resource and is marked not
        // cancelable.
        builder.setResponseType(RequestBuilder.ResponseType.JSON)
                .addParam("merchant_id", activity.getString(R.string.merchant_app_Id_only_for_play_store_app_version_check))
                .setDebugEnabled(true)
                .setCancelable(false);

        // onSuccess receives the response JSON. A null response shows nothing.
        ProgressCallback callback = new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    try {
                        JSONObject json = (JSONObject) o;
                        float storeVersion = MerchantHelper.parseStoreVersion(json);

                        // A version name such as "1.4" parses to 1.4f. "1.4.2" fails to parse and
                        // counts as 0, so any positive store version then looks newer.
                        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        float currentVersion = 0.0f;
                        try {
                            currentVersion = Float.parseFloat(versionName.trim());
                        } catch (Exception e) {
                            // an unparseable version name counts as 0
                        }

                        String message = activity.getString(R.string.update_message);
                        // The comparison is by float, so store "1.10" (1.1f) is lower than
                        // installed "1.9" (1.9f) and no prompt is shown.
                        if (storeVersion > currentVersion) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.app_name))
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // finishAffinity closes this activity and those below
                                            // it in the task before the store opens. The market:
                                            // URI is tried first, and the web URL is used when no
                                            // app handles it.
                                            activity.finishAffinity();

                                            dialog.dismiss();

                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.roche.checkin")));
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=com.roche.checkin")));
                                            }
                                        }
                                    }).setCancelable(false).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Object o) {
                // Errors are only logged; no dialog appears.
                Logger.logInfo(getClass().getSimpleName(), "" + o.toString());
            }
        };
        // The request goes through the dashboard activity's app field, and the callback above
        // receives the response.
        activity.app.executeWithActivity(activity, "https://api.merchant-platform.example/v1/mobapps/getMerchantAppStoreVersion.json", callback, builder);

    }


    /**
     * Compares ignoring case; a null locationId gives false.
     */
    public static boolean isCurrentLocation(Context context, String locationId) {
        return PreviewGetAppsData.getCurrentLocationIdForCurrentLogin(context)
                .equalsIgnoreCase(locationId);
    }

    /**
     * Same flow as handleNewOrder, but is_self matches the reservations screen and
     * RESERVATION=true is added to the launch.
     */
    public static void handleNewReservation(final Activity activity, Intent intent) {
        final String locationId = intent.getStringExtra("LOCATION_ID");
        final String locationName = intent.getStringExtra("LOCATION_NAME");
        Logger.logInfo(activity.getClass().getSimpleName(), "New Reservation Received:"
                + " ID: " + locationId + " NAME: " + locationName);

        if (PreviewGetAppsData.isLocationLogin(activity) && !isCurrentLocation(activity, locationId)) {
            Logger.logInfo(activity.getClass().getSimpleName(), "New Reservation : Location " +
                    "ID Mismatch!");
            return;
        }

        Logger.logInfo(activity.getClass().getSimpleName(), "New Reservation: Opening Flash Screen....");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent flashIntent = new Intent(activity, FlashScreenActivity.class);
                if (activity.getClass().getSimpleName()
                        .equalsIgnoreCase(MerchantAppReservationsActivity.class.getSimpleName())) {
                    flashIntent.putExtra("is_self", true);
                }
                flashIntent.putExtra("RESERVATION", true);
                flashIntent.putExtra("LOCATION_ID", "" + locationId);
                flashIntent.putExtra("LOCATION_NAME", "" + locationName);
                activity.startActivityForResult(flashIntent, 1);
            }
        });
    }
}
