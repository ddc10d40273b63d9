/*
 * Checks both ends of the session-expiry path. A forbidden answer from the server leads to a
 * dialog that can't be cancelled, and its OK clears the stored login and starts LauncherActivity
 * in a fresh task. A destroyed login screen leaves no receiver behind for the expiry broadcast.
 * Backend is reset before each test, and the receiver count is read by reflection from
 * LocalBroadcastManager's private action map.
 */
package com.galnevel.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Device;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    @Test
    public void aForbiddenAnswerShowsTheSessionExpiredDialogWhoseOkLogsOutToTheLauncher() {
        // The server has ended the session of this user's app: its calls are answered 403.
        Screens.dashboardOf("sunset.owner@merchant.example", "sunset123", 0);

        // The dialog comes from the answer to a network call, so the test waits until Robolectric
        // has recorded an alert dialog instead of asserting at once.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.logout_warning_session_expired), shadowOf(expired).getMessage().toString());
        assertFalse(shadowOf(expired).isCancelable());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent launcher = Screens.nextStarted(LauncherActivity.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask keeps only these two bits, so other flags on the intent don't matter, yet both
        // must be set for the result to equal the pair.
        assertEquals(flags, launcher.getFlags() & flags);
        assertFalse(PreviewGetAppsData.isUserLoggedIn(app));
        assertEquals("", PreviewGetAppsData.getUserId(app));
    }

    @Test
    public void aClosedScreenNoLongerListensForTheSessionExpiry() throws Exception {
        Device.allowPermissions();
        // Counting before and after, instead of expecting zero, keeps any receivers already
        // registered on the shared application out of the result.
        int listening = sessionExpiryListeners();
        Robolectric.buildActivity(MerchantAppLoginActivity.class).setup().pause().stop().destroy();

        assertEquals(listening, sessionExpiryListeners());
    }

    /** How many receivers the app's local broadcasts hold for the session expiry. */
    private int sessionExpiryListeners() throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = (List<?>) ((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(app)))
                .get("BROADCAST_MERCHANT_SESSION_EXPIRED");
        // Map.get gives null when the action has no entry, and that case counts as zero receivers.
        return receivers == null ? 0 : receivers.size();
    }
}
