/*
 * Handles incoming push messages for a logged-in merchant. The payload picks one kind: an order or
 * reservation becomes a system notification that opens the matching list screen and is also sent
 * as an app-wide broadcast, when a user ID is stored. A checkin is only rebroadcast as
 * NEW_CHECKIN, with no notification. Messages are ignored when nobody is logged in and, for a
 * location login, when location_id is not the current location. A mobapp_id in the payload updates
 * MerchantApp first, so later device registrations use it.
 */
package com.galnevel.merchant.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.merchant.pof.activity.MerchantAppOrdersActivity;
import com.galnevel.merchant.pof.activity.MerchantAppReservationsActivity;

/**
 * {@link android.app.Service} to handle received GCM messages
 */
public class GCMMessageHandlingService extends GcmListenerService {
    private static final String logTag = GCMMessageHandlingService.class.getCanonicalName();

    @Override public void onMessageReceived(String from, Bundle data) {
        Logger.logInfo(logTag, "onMessageReceived: data " + data);

        String message = data.getString("message");
        Logger.logInfo(logTag, "onMessageReceived: message" + message);

        if (data.containsKey("mobapp_id")) {
            ((MerchantApp) getApplicationContext()).setMobappId(data.getString("mobapp_id"));
        }

        // Only one push type applies: order, then reservation, then checkin
        boolean containsOrderID = data.containsKey("order_id");
        boolean containsReservationID = !containsOrderID && data.containsKey("reservation_id");
        // Example: a payload with both reservation_id and checkin gives containsReservationID true
        // and containsCheckinID false.
        boolean containsCheckinID = !containsOrderID && !containsReservationID && data.containsKey("checkin");

        // Missing keys give null, and the "" + prefix in the extras below turns a null location
        // into the text "null".
        String locationID = data.getString("location_id");
        String locationName = data.getString("location_name");
        String orderID = data.getString("order_id");
        String reservationID = data.getString("reservation_id");

        Logger.logInfo(logTag, "New Order Push Received: ID: " + locationID + " NAME: " + locationName);

        boolean isUserLoggedIn = PreviewGetAppsData.isUserLoggedIn(this);

        if (isUserLoggedIn) {
            // Only a location login checks the location; any other login accepts pushes for every
            // location.
            boolean isLocationCredentials = PreviewGetAppsData.isLocationLogin(this);
            if (isLocationCredentials) {
                if (!MerchantHelper.isCurrentLocation(this, locationID)) {
                    Logger.logInfo(logTag, "New Order Push : Location ID Mismatch!");
                    return;
                }
            }

            Logger.logInfo(logTag, "New Order Push : Continuing further actions....");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //Setting Pending intent to launch activity on clicking notification message
            Intent intent = new Intent(Intent.ACTION_MAIN);

            int id = 0;

            if (containsOrderID) {
                intent.putExtra("ORDER_ID", orderID);
                intent.putExtra("LOCATION_ID", "" + locationID);
                intent.putExtra("LOCATION_NAME", "" + locationName);

                intent.setClass(this, MerchantAppOrdersActivity.class);
                // The ID becomes the PendingIntent request code, so each order or reservation gets
                // its own pending intent; parseInt throws NumberFormatException on an ID that is
                // not a plain integer.
                id = !TextUtils.isEmpty(orderID) ? Integer.parseInt(orderID) : 0;
            } else if (containsReservationID) {

                intent.putExtra("RESERVATION_ID", reservationID);
                intent.putExtra("LOCATION_ID", "" + locationID);
                intent.putExtra("LOCATION_NAME", "" + locationName);

                intent.setClass(this, MerchantAppReservationsActivity.class);
                id = !TextUtils.isEmpty(reservationID) ? Integer.parseInt(reservationID) : 0;
            } else if (containsCheckinID) {
                // A checkin goes out through the application context's sendBroadcast and returns
                // before any notification is built.
                Intent checkinNotify = new Intent("NEW_CHECKIN");
                checkinNotify.putExtra("message", message);

                checkinNotify.putExtra("ORDER_ID", orderID);
                checkinNotify.putExtra("LOCATION_ID", "" + locationID);
                checkinNotify.putExtra("LOCATION_NAME", "" + locationName);

                getApplicationContext().sendBroadcast(checkinNotify);
                return;
            }

            PendingIntent pIntent = null;
            // Stays null for a payload with none of the three keys; such a message builds a
            // notification below but never shows it, since notify requires an order or
            // reservation.
            if (containsOrderID | containsReservationID) {
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pIntent = PendingIntent.getActivity(this, id, intent, 0);
            }

            Uri notificationSound = null;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(notificationSound);

            // From Lollipop on, the app icon is the large icon and a separate drawable is the
            // small one; older versions use the app icon as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                        .setSmallIcon(R.drawable.ic_notification_app);
            } else {
                builder.setSmallIcon(R.drawable.icon);
            }

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);

            if (((MerchantApp) getApplication()).isInBackground()) {
                builder.setSound(sound);
            }

            builder.setContentIntent(pIntent)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(data.getString("message"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getString("message")));
            Notification notification = builder.build();

            // An empty stored user ID suppresses both the notification and the broadcasts. The
            // fixed ID 12 means each new order or reservation notification replaces the one still
            // showing.
            if ((containsReservationID || containsOrderID) && !TextUtils.isEmpty(
                    PreviewGetAppsData.getUserId(this))) {
                notificationManager.notify(12, notification);

                if (containsOrderID) {
                    // The New_Order and New_Reservation broadcasts carry the same IDs and location
                    // extras as the tap intent.
                    Intent orderIntent = new Intent("New_Order");
                    orderIntent.putExtra("message", "new Order Received");
                    orderIntent.putExtra("ORDER_ID", orderID);
                    orderIntent.putExtra("LOCATION_ID", "" + locationID);
                    orderIntent.putExtra("LOCATION_NAME", "" + locationName);
                    getApplicationContext().sendBroadcast(orderIntent);
                }

                if (containsReservationID) {
                    Intent reservationIntent =
                            new Intent("New_Reservation");
                    reservationIntent.putExtra("LOCATION_ID", "" + locationID);
                    reservationIntent.putExtra("LOCATION_NAME", "" + locationName);
                    reservationIntent.putExtra("RESERVATION_ID", reservationID);
                    getApplicationContext().sendBroadcast(reservationIntent);
                }
            }
        } else {
            Logger.logInfo(logTag, "New Order Push : User Logged Out!");
        }
    }
}
