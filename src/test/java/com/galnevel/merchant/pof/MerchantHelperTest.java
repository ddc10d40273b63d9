/*
 * Checks the update prompt the dashboard shows from the store version. Before logging in, each
 * test sets on the test server the version the store offers for this app's merchant id, then opens
 * the dashboard. A higher version brings the update_message dialog, whose OK finishes the
 * dashboard and starts an ACTION_VIEW for the app's market page. An equal version shows no dialog
 * within two seconds.
 */
package com.galnevel.merchant.pof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galnevel.merchant.pof.activity.MerchantAppDashboardActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The update check the dashboard runs: the store's version of this merchant's app against the app's own (1.0). */
@RunWith(RobolectricTestRunner.class)
public class MerchantHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    @Test
    public void aHigherStoreVersionShowsTheUpdateDialogWhoseOkOpensTheStore() throws Exception {
        storeOffers("1.1");
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);

        // The dialog depends on the server's answer, so the test waits for an alert dialog to
        // appear before reading it.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_message), shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work the OK button queued run before the dashboard and the started
        // intent are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dashboard.isFinishing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.roche.checkin", store.getDataString());
    }

    @Test
    public void theSameStoreVersionShowsNothing() throws Exception {
        storeOffers("1.0");
        Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);

        // Nothing on screen tells that the answer is in: give it two seconds (the server is local).
        final long end = System.currentTimeMillis() + 2000;
        // The condition depends only on the clock, so this wait lasts about two seconds however
        // the server answers.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Sets on the fake server the store version of the merchant id the app asks about. */
    private void storeOffers(String version) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.merchant-platform.example/__login/store_version").openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput must come before getOutputStream for the POST to carry a body, which is
        // written below as form-encoded fields.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("merchant_id=" + app.getString(R.string.merchant_app_Id_only_for_play_store_app_version_check)
                + "&version=" + version).getBytes(StandardCharsets.UTF_8));
        out.close();
        // A 200 confirms the server took the version before the dashboard asks for it; disconnect
        // then releases the connection.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
