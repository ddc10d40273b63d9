/*
 * Drives GCMMessageHandlingService with pushes built as Intents whose extras carry the push data.
 * Each push is followed to its notification, its app broadcast, the FlashScreenActivity alert
 * started over the screen in front, and the list screen that alert opens. Backend is reset before
 * each test, and logins go through Screens.dashboardOf. The last test checks a login tied to one
 * location: a push for another location posts nothing, while a push for its own location posts one
 * notification.
 */
package com.galnevel.merchant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.pof.activity.FlashScreenActivity;
import com.galnevel.merchant.pof.activity.MerchantAppOrdersActivity;
import com.galnevel.merchant.pof.activity.MerchantAppReservationsActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.Callable;

/** Pushes for new orders and reservations, from their arrival to the screen they open. */
@RunWith(RobolectricTestRunner.class)
public class GCMMessageHandlingServiceTest {

    private MerchantApp app;

    @Before
    public void setUp() {
        Backend.reset();
        app = (MerchantApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void orderPushNotifiesAndOpensThePastOrdersOfItsLocation() {
        Screens.dashboardOf("group.admin@merchant.example", "group123", 0);

        push("order_id", "6010", "5002", "Harbor Grill Riverside", "New order #6010");

        Notification notification = onlyNotification();
        assertEquals("New order #6010", shadowOf(notification).getContentText());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MerchantAppOrdersActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("6010", tapped.getStringExtra("ORDER_ID"));
        assertEquals("5002", tapped.getStringExtra("LOCATION_ID"));
        assertTrue(broadcast("New_Order"));

        // The dashboard in front alerts; tapping the alert shows that location's orders.
        Intent flash = Screens.nextStarted(FlashScreenActivity.class);
        assertFalse(flash.getBooleanExtra("RESERVATION", false));
        Intent orders = dismiss(flash, MerchantAppOrdersActivity.class);
        assertEquals("5002", orders.getStringExtra("LOCATION_ID"));
        MerchantAppOrdersActivity screen = Robolectric.buildActivity(MerchantAppOrdersActivity.class, orders).setup().get();
        // The URL carries the values 101 and 5002 that the push sent as mobapp_id and location_id,
        // and the title joins the push's location name with Orders.
        assertEquals("https://api.merchant-backend.example/orders/mobile_orders/101/5002/12",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Harbor Grill Riverside Orders", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void reservationPushNotifiesAndOpensTheReservationsOfItsLocation() {
        // callActivityOnPause takes the dashboard out of the resumed state before another screen
        // is built over it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(
                Screens.dashboardOf("group.admin@merchant.example", "group123", 0));
        // The past orders of all locations are in front.
        Robolectric.buildActivity(MerchantAppOrdersActivity.class, new Intent(app, MerchantAppOrdersActivity.class)
                .putExtra("LOCATION_NAME", "All Locations")).setup();

        push("reservation_id", "3001", "5001", "Harbor Grill Downtown", "New reservation #3001");

        Intent tapped = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(MerchantAppReservationsActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("3001", tapped.getStringExtra("RESERVATION_ID"));
        assertTrue(broadcast("New_Reservation"));

        Intent flash = Screens.nextStarted(FlashScreenActivity.class);
        assertTrue(flash.getBooleanExtra("RESERVATION", false));
        Intent list = dismiss(flash, MerchantAppReservationsActivity.class);
        assertEquals("5001", list.getStringExtra("LOCATION_ID"));
        // No auto refresh in this test.
        app.getSharedPreferences("SLPref", Context.MODE_PRIVATE).edit().putBoolean("auto_ref_101", false).commit();
        ActivityController<MerchantAppReservationsActivity> screen =
                Robolectric.buildActivity(MerchantAppReservationsActivity.class, list).setup();
        // The rows load from the server after setup, so the test waits until the adapter exists
        // and holds three items.
        final RecyclerView rows = screen.get().findViewById(R.id.listView);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("Harbor Grill Downtown", screen.get().getSupportActionBar().getTitle());
    }

    @Test
    public void pushForAnotherLocationIsDroppedUnderALocationLoginAndItsOwnIsNot() {
        // Leo Grant works at Harbor Grill Downtown (5001) only.
        Screens.dashboardOf("downtown.desk@merchant.example", "desk123", 0);

        push("order_id", "6011", "5002", "Harbor Grill Riverside", "New order #6011");

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Zero notifications and no New_Order broadcast show the push was dropped before either
        // step.
        assertEquals(0, notifications.size());
        assertFalse(broadcast("New_Order"));
        // Idling first lets any posted work start activities; the loop then drains every queued
        // started activity and fails if one is the alert screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(FlashScreenActivity.class.getName().equals(next.getComponent().getClassName()));
        }

        // A push for the login's own location, 5001, then gets through, which shows the drop above
        // depends on the location and not on the login refusing every push.
        push("order_id", "6012", "5001", "Harbor Grill Downtown", "New order #6012");
        assertEquals(1, notifications.size());
    }

    /** A push as GCM hands it to the service: its data are the Intent's extras. */
    private void push(String idKey, String id, String locationId, String locationName, String message) {
        // idKey is order_id or reservation_id, and the tests show it decides the notification's
        // target screen and the action of the broadcast.
        Intent data = new Intent(app, GCMMessageHandlingService.class)
                .putExtra("from", "sender-1").putExtra("message", message).putExtra("mobapp_id", "101")
                .putExtra(idKey, id).putExtra("location_id", locationId).putExtra("location_name", locationName);
        // create followed by startCommand(0, 1) runs the service once for this intent, with start
        // flags 0 and start id 1.
        Robolectric.buildService(GCMMessageHandlingService.class, data).create().startCommand(0, 1);
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Asserting exactly one notification makes a duplicate post fail here, before its fields
        // are read.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Scans every broadcast the application has sent during the test and matches on the action
     * alone, not on extras.
     */
    private boolean broadcast(String action) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Shows the alert, taps it, and returns the screen it opens on its way out. */
    private static Intent dismiss(Intent flash, Class<? extends Activity> opens) {
        FlashScreenActivity alert = Robolectric.buildActivity(FlashScreenActivity.class, flash).setup().get();
        alert.findViewById(R.id.flash_screen_root).performClick();
        // RESULT_OK confirms the tap closed the alert with success before the next started
        // activity is read.
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        return Screens.nextStarted(opens);
    }
}
