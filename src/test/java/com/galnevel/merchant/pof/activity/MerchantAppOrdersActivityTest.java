/*
 * Robolectric tests for the orders screen, which shows a backend page in a WebView and reacts to a
 * "New_Order" broadcast. setUp logs the group admin in through the dashboard and then pauses it.
 * Each test builds the screen from an intent carrying location extras. It reads back the URL the
 * shadow WebView last loaded and, through get, fetches that same URL over HTTP to check which
 * orders the page lists. The WebViewClient's callbacks are called directly to check link handling
 * and the error path.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The past orders page of a location or of all locations, its links, its error, and a new order on top of it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAppOrdersActivityTest {

    /**
     * Each loaded URL is this base followed by app id, location segment and user id, for example
     * 101/5001/12.
     */
    private static final String PAGES = "https://api.merchant-backend.example/orders/mobile_orders/";

    @Before
    public void setUp() {
        // Reset runs before the login below, so the login and every page fetch work against the
        // backend's reset state.
        Backend.reset();
        // Harbor Grill (app 101) of the group admin, user 12; the dashboard goes behind the screens opened over it.
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
    }

    @Test
    public void loadsTheOrdersPageOfOneLocationAndOfAll() throws IOException {
        MerchantAppOrdersActivity one = open(new Intent()
                .putExtra("LOCATION_ID", "5001").putExtra("LOCATION_NAME", "Harbor Grill Downtown"));
        // LOCATION_ID 5001 becomes the middle path segment, between app 101 and user 12.
        assertEquals(PAGES + "101/5001/12", loadedUrl(one));
        // The title is LOCATION_NAME with " Orders" appended.
        assertEquals("Harbor Grill Downtown Orders", one.getSupportActionBar().getTitle());
        String page = get(loadedUrl(one));
        // Orders 6001 and 6002 are on location 5001's page; 6003 is not, and the all-locations
        // check further down finds it there.
        assertTrue(page.contains("order-6001") && page.contains("order-6002"));
        assertFalse(page.contains("order-6003"));

        // The "All Locations" card of the locations screen puts only the name.
        MerchantAppOrdersActivity all = open(new Intent().putExtra("LOCATION_NAME", "All Locations"));
        // With no LOCATION_ID extra, the location segment becomes "all".
        assertEquals(PAGES + "101/all/12", loadedUrl(all));
        assertEquals("All Locations Orders", all.getSupportActionBar().getTitle());
        assertTrue(get(loadedUrl(all)).contains("order-6003"));
    }

    @Test
    public void phoneAndMailLinksOpenTheirAppsAndAPageErrorClosesTheScreen() {
        MerchantAppOrdersActivity orders = open(new Intent().putExtra("LOCATION_ID", "5001"));
        WebView web = orders.findViewById(R.id.webview);
        // The client comes from the shadow so its callbacks can be called directly, without a real
        // page load.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A true return means the client handled the link itself by starting a dial intent
        // carrying the same tel: URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+12075550161"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+12075550161"), dial.getData());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:olivia.park@guest.example"));
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:olivia.park@guest.example"), mail.getData());
        // A backend page URL returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, PAGES + "101/5002/12"));

        // A load error both finishes the screen and shows the generic toast.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", loadedUrl(orders));
        assertTrue(orders.isFinishing());
        assertEquals("Something went wrong please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newOrderReloadsThePageOfItsLocationAndAlertsWithoutOpeningAnotherScreen() {
        MerchantAppOrdersActivity orders = open(new Intent().putExtra("LOCATION_NAME", "All Locations"));
        // As GCMMessageHandlingService sends it for an order push.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("New_Order").putExtra("message", "new Order Received")
                .putExtra("ORDER_ID", "6010").putExtra("LOCATION_ID", "5002").putExtra("LOCATION_NAME", "Harbor Grill Riverside"));

        // The flash screen's intent is taken off the started-activity queue here, which is why the
        // final null check sees nothing else.
        Intent flash = Screens.nextStarted(FlashScreenActivity.class);
        // The broadcast's LOCATION_ID 5002 replaces "all" in the reloaded URL.
        assertEquals(PAGES + "101/5002/12", loadedUrl(orders));
        assertTrue(flash.getBooleanExtra("is_self", false));
        assertEquals("5002", flash.getStringExtra("LOCATION_ID"));
        // Request code 1 shows the flash screen is started for a result.
        assertEquals(1, shadowOf(orders).getNextStartedActivityForResult().requestCode);

        FlashScreenActivity alert = Robolectric.buildActivity(FlashScreenActivity.class, flash).setup().get();
        // A tap on the flash screen's root finishes it with RESULT_OK and a TIME extra.
        alert.findViewById(R.id.flash_screen_root).performClick();
        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertTrue(shadowOf(alert).getResultIntent().hasExtra("TIME"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static MerchantAppOrdersActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantAppOrdersActivity.class).putExtras(extras);
        // setup() drives the activity through create, start and resume, so the WebView has already
        // been given its URL when this returns.
        return Robolectric.buildActivity(MerchantAppOrdersActivity.class, intent).setup().get();
    }

    private static String loadedUrl(MerchantAppOrdersActivity orders) {
        return shadowOf((WebView) orders.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The page as the WebView gets it from the server. */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        try {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token; an empty
            // body would make next() throw instead.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // The stream and connection are released in finally, even when reading fails.
            in.close();
            connection.disconnect();
        }
    }
}
