/*
 * Robolectric tests of the merchant dashboard: the app name and account label shown, which cards a
 * login and app hide, which screen and extras each card starts, the logout asked for by back and
 * by the menu, and the push token registered for this install. Card clicks are checked with opens,
 * which takes the next Intent started in the application and asserts its target screen.
 * Server-side effects are read through devices(), which fetches the fake server's device records
 * as JSON, before and after an action. Backend.reset runs before each test.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.core.util.CommonUtils;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.pos.PosDashBoardActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.google.android.gms.iid.InstanceID;
import com.roche.checkin.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MerchantAppDashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    /**
     * Runs with the sw600dp resource qualifier, a smallest width of 600dp.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void showsTheAppAndEachCardItsFlagsCallForOpensItsScreen() {
        final MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);

        assertEquals("Harbor Grill", text(dashboard, R.id.act_merch_dash_appname));
        assertEquals("Admin Account", text(dashboard, R.id.tvAccountLabel));
        // The app icon arrives after the screen is shown, so this polls until the image view holds
        // a drawable.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) dashboard.findViewById(R.id.act_merch_dash_icon)).getDrawable() != null;
            }
        });
        assertEquals(View.GONE, dashboard.findViewById(R.id.enable_location_item_parent).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.punch_item_card).getVisibility());

        // Defaults are the opposite of the expected values, so a missing IS_PRF extra fails both
        // assertions.
        assertTrue(opens(dashboard, R.id.reservationParent, MerchantAppLocationsActivity.class).getBooleanExtra("IS_PRF", false));
        assertFalse(opens(dashboard, R.id.pastOrdersParent, MerchantAppLocationsActivity.class).getBooleanExtra("IS_PRF", true));
        assertNotNull(opens(dashboard, R.id.pushParent, MerchantSendPushActivity.class).getParcelableExtra("APP_TAB_DATA"));
        // For this login and app, the modify-item card starts the inventory location list.
        opens(dashboard, R.id.modifyItem_card, MerchantAppInventoryLocationSelectionActivity.class);
        opens(dashboard, R.id.checkin_item_parent, EmployeeCheckinActivity.class);
        opens(dashboard, R.id.pos_item_card, PosDashBoardActivity.class);
    }

    @Test
    public void anAppWithoutOrdersOrReservationsOffersTheLocationSwitchOnly() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 2);

        assertEquals("Blue Lantern Noodles", text(dashboard, R.id.act_merch_dash_appname));
        // App 2 hides all four of these cards and leaves the location switch card to open the
        // basic list.
        for (int card : new int[] {R.id.reservationParent, R.id.pastOrdersParent, R.id.modifyItem_card, R.id.checkin_item_parent}) {
            assertEquals(View.GONE, dashboard.findViewById(card).getVisibility());
        }
        opens(dashboard, R.id.enable_location_item_parent, MerchantAppBasicLocationsActivity.class);
    }

    @Test
    public void aLocationLoginSeesItsLocationAndNoPushCard() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("riverside.desk@merchant.example", "river123", 0);

        // A location login shows the location's name as its account label instead of "Admin
        // Account".
        assertEquals("Harbor Grill Riverside", text(dashboard, R.id.tvAccountLabel));
        assertEquals(View.GONE, dashboard.findViewById(R.id.pushParent_card).getVisibility());
    }

    @Test
    public void backAndTheMenuAskBeforeLoggingOutAndOkLogsOut() throws Exception {
        final MerchantAppDashboardActivity dashboard = Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);
        // This install's device id is listed under key "11" while logged in, and its removal there
        // is checked after logout.
        String device = CommonUtils.getDeviceUuid(app);
        assertTrue(devices().getJSONObject("logged_in_devices").getJSONArray("11").toString().contains(device));

        dashboard.onBackPressed();
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(back.isShowing());
        // The negative button only closes the dialog; idle lets the dismissal run, and the
        // dashboard stays open.
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(back.isShowing());
        assertFalse(dashboard.isFinishing());

        shadowOf(dashboard).clickMenuItem(R.id.option_logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The logout message embeds the app_name string.
        assertEquals("Are you sure you want to log out from " + app.getString(R.string.app_name) + "?",
                shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously, so this polls until the dashboard is finishing before
        // reading stored state.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dashboard.isFinishing();
            }
        });

        assertFalse(PreviewGetAppsData.isUserLoggedIn(app));
        // The stored user id becomes the empty string, not null.
        assertEquals("", PreviewGetAppsData.getUserId(app));
        assertFalse(devices().getJSONObject("logged_in_devices").getJSONArray("11").toString().contains(device));
    }

    @Test
    public void theDashboardRegistersThisInstallsPushTokenForTheApp() throws Exception {
        Screens.dashboardOf("group.admin@merchant.example", "group123", 1);
        final String device = CommonUtils.getDeviceUuid(app);

        // Registration happens asynchronously after the dashboard opens, so this polls until app
        // "102" lists this device.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONObject tokens = devices().getJSONObject("device_tokens");
                return tokens.has("102") && tokens.getJSONObject("102").has(device);
            }
        });
        JSONObject registered = devices().getJSONObject("device_tokens").getJSONObject("102").getJSONObject(device);
        // The stored token is the one InstanceID gives this install, and the device type is stored
        // as "2".
        assertEquals(InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null), registered.getString("tokenId"));
        assertEquals("2", registered.getString("deviceType"));
    }

    /** Clicks the card and returns the Intent it started, which must be for the given screen. */
    private Intent opens(Activity dashboard, int card, Class<? extends Activity> screen) {
        dashboard.findViewById(card).performClick();
        // Takes the Intent from the application's queue, so each card's Intent is consumed before
        // the next click.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the fake server keeps about devices (its test-only path). */
    private static JSONObject devices() throws Exception {
        InputStream in = new URL("https://api.platform.example/__login/devices").openStream();
        try {
            // The "\\A" delimiter makes Scanner return the whole stream as one token; the stream
            // is closed in finally even if parsing fails.
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }
}
