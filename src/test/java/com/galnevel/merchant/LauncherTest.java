/*
 * Robolectric test that LauncherActivity, once permissions are granted, starts
 * MerchantAppLoginActivity and finishes itself, and that the login screen built from that intent
 * shows its user id field, password field and action button.
 */
package com.galnevel.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;
import com.galnevel.testing.Device;
import com.roche.checkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheLoginScreenWithItsFields() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the launcher is created.
        Device.allowPermissions();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MerchantAppLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The login screen is built from the intent that was captured, so it gets the same extras
        // the launcher sent.
        MerchantAppLoginActivity login = Robolectric.buildActivity(MerchantAppLoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.useridTextField).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordTextField).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.act_mer_login_fab).getVisibility());
    }
}
