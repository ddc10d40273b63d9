/*
 * Exercises MerchantApp.executeWithActivity against the test server in three cases. A request run
 * from a plain activity puts a BaseLoadingDialog on it and hands the server's JSON to onSuccess.
 * An answer that arrives while the screen is stopped still removes the dialog by the time the
 * screen is back. A forbidden answer sends the session-expiry broadcast and reaches neither
 * callback method. JUnit builds a new instance per test, so each test starts with an empty answer
 * array.
 */
package com.galnevel.merchant.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.widgets.BaseLoadingDialog;
import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MerchantRequestTest {

    /**
     * Slot 0 holds what onSuccess got and slot 1 what onError got; both null means no answer yet,
     * which is what the wait conditions test.
     */
    private final Object[] answer = new Object[2];
    private final ProgressCallback callback = new ProgressCallback() {
        @Override
        public void onSuccess(Object response) {
            answer[0] = response;
        }

        @Override
        public void onError(Object error) {
            answer[1] = error;
        }
    };

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    @Test
    public void postWithDialogDeliversTheServersAnswer() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        RequestBuilder builder = new RequestBuilder()
                .addParam("username", "olive.owner@merchant.example")
                .addParam("password", Base64.encodeToString("olive123".getBytes("UTF-8"), Base64.DEFAULT))
                .addParam("deviceId", "device-1")
                .setResponseType(RequestBuilder.ResponseType.JSON);

        app.executeWithActivity(activity, "https://api.backend.example/users/get_apps.json", callback, builder);
        // The dialog is added through a fragment transaction, which only takes effect when pending
        // transactions run; without this step the check below would find no fragment.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof BaseLoadingDialog);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null || answer[1] != null;
            }
        });

        JSONObject json = (JSONObject) answer[0];
        assertTrue(json.getBoolean("success"));
        assertEquals("Olive Court Bistro", json.getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void anAnswerThatComesWhileTheScreenIsCoveredStillClosesItsDialog() throws Exception {
        Device.allowPermissions();
        ActivityController<MerchantAppLoginActivity> screen = Robolectric.buildActivity(MerchantAppLoginActivity.class).setup();
        RequestBuilder builder = new RequestBuilder()
                .addParam("username", "olive.owner@merchant.example")
                .addParam("password", Base64.encodeToString("olive123".getBytes("UTF-8"), Base64.DEFAULT))
                .addParam("deviceId", "device-1");

        ((MerchantApp) RuntimeEnvironment.getApplication()).executeWithActivity(screen.get(),
                "https://api.backend.example/users/get_apps.json", callback, builder);
        screen.get().getFragmentManager().executePendingTransactions();
        BaseLoadingDialog loading = (BaseLoadingDialog) screen.get().getFragmentManager().findFragmentByTag("");
        // Drawing the first frame before the answer comes makes the dialog visible, so the stop
        // that follows covers a dialog that really was on screen.
        drawFirstFrame(loading);
        assertTrue(loading.isVisible());
        // Another screen comes on top before the answer.
        screen.pause().stop();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null || answer[1] != null;
            }
        });

        // Restart and resume give the screen its chance to act on the answer that came while it
        // was stopped; isAdded false shows the dialog fragment is gone by then.
        screen.restart().resume();
        assertFalse(loading.isAdded());
    }

    /** Lays the dialog's window out at once, as its first frame does, so the answer can only come after. */
    private static void drawFirstFrame(BaseLoadingDialog dialog) throws Exception {
        // The decor view's parent is the window's root, which is not a View. doTraversal is looked
        // up on its runtime class and made accessible, since it is not public, then called to lay
        // the window out once.
        Object root = dialog.getDialog().getWindow().getDecorView().getParent();
        Method traversal = root.getClass().getDeclaredMethod("doTraversal");
        traversal.setAccessible(true);
        traversal.invoke(root);
    }

    @Test
    public void forbiddenAnswerBroadcastsSessionExpiry() {
        final boolean[] expired = new boolean[1];
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is registered before the request, so the broadcast can't go out before
        // anything listens; the one-slot array lets the anonymous class set a flag the test can
        // read.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expired[0] = true;
            }
        }, new IntentFilter("BROADCAST_MERCHANT_SESSION_EXPIRED"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        RequestBuilder builder = new RequestBuilder().addParam("mobapp_id", "105").addParam("deviceId", "device-1");

        ((MerchantApp) context).executeWithActivity(activity,
                "https://api.platform.example/deviceregistrations/registerdevice.json", callback, builder);
        // The wait ends on the broadcast, not on a callback, because the forbidden answer must
        // reach neither onSuccess nor onError, as the two null checks below assert.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expired[0];
            }
        });

        assertEquals(null, answer[0]);
        assertEquals(null, answer[1]);
    }
}
