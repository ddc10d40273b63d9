package com.galnevel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.galnevel.merchant.LauncherActivity;
import com.galnevel.merchant.pof.activity.MerchantAppDashboardActivity;
import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;
import com.galnevel.merchant.pof.activity.MerchantAppSelectionActivity;
import com.roche.checkin.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** Reaches the app's screens the way a person does, through the real login and app selection. */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the app (launcher), logs in with the given seeded user, picks the app at appIndex
     * (ignored when the selection opens the only app or a location login's app by itself) and
     * returns the started dashboard. The screens left behind are paused and stopped (destroyed
     * when they finished), as on a device. Call Backend.reset() first.
     */
    public static MerchantAppDashboardActivity dashboardOf(String user, String password, int appIndex) {
        ActivityController<MerchantAppSelectionActivity> selection = selectionScreen(user, password);
        if (!selection.get().isFinishing()) {
            ViewPager pager = selection.get().findViewById(R.id.act_select_pager);
            pager.setCurrentItem(appIndex);
            selection.get().findViewById(R.id.act_select_btn_open).performClick();
        }
        Intent next = nextStarted(MerchantAppDashboardActivity.class);
        leave(selection);
        return Robolectric.buildActivity(MerchantAppDashboardActivity.class, next).setup().get();
    }

    /** Starts the app, logs in with the given user and returns the app selection screen it opens. */
    public static MerchantAppSelectionActivity selectionOf(String user, String password) {
        return selectionScreen(user, password).get();
    }

    /** Allows the permissions, starts the launcher and returns the login screen it opens. */
    public static MerchantAppLoginActivity login() {
        return loginScreen().get();
    }

    private static ActivityController<MerchantAppSelectionActivity> selectionScreen(String user, String password) {
        ActivityController<MerchantAppLoginActivity> login = loginScreen();
        ((EditText) login.get().findViewById(R.id.useridTextField)).setText(user);
        ((EditText) login.get().findViewById(R.id.passwordTextField)).setText(password);
        login.get().findViewById(R.id.act_mer_login_fab).performClick();
        Intent next = nextStarted(MerchantAppSelectionActivity.class);
        leave(login);
        return Robolectric.buildActivity(MerchantAppSelectionActivity.class, next).setup();
    }

    private static ActivityController<MerchantAppLoginActivity> loginScreen() {
        Device.allowPermissions();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = nextStarted(MerchantAppLoginActivity.class);
        leave(launcher);
        return Robolectric.buildActivity(MerchantAppLoginActivity.class, next).setup();
    }

    /** A screen another one has covered: paused and stopped, and destroyed when it finished. */
    private static void leave(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        if (screen.get().isFinishing()) {
            screen.destroy();
        }
    }

    /**
     * Waits (running the main looper) until a screen of the given class has been started and
     * returns its Intent; Intents of other screens started meanwhile are passed over.
     */
    public static Intent nextStarted(final Class<? extends Activity> screen) {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] found = new Intent[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while (found[0] == null && (next = app.getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
