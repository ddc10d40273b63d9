/*
 * Robolectric tests of the login screen: empty fields refused with a toast, a wrong password, a
 * good login that starts the app selection and stores the user, and a later start that logs in
 * again from that stored data. Backend.reset runs before each test, so the stored login in the
 * last test comes from its own first step.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MerchantAppLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    @Test
    public void goodCredentialsOpenTheSelectionWithTheUsersApps() {
        MerchantAppLoginActivity login = Screens.login();
        type(login, "group.admin@merchant.example", "group123");
        login.findViewById(R.id.act_mer_login_fab).performClick();

        // The selection screen gets the user's apps as a parcelable list in the "APPLICATIONS"
        // extra.
        Intent selection = Screens.nextStarted(MerchantAppSelectionActivity.class);
        ArrayList<AppDataModel> apps = selection.getParcelableArrayListExtra("APPLICATIONS");
        // Three apps come back in the order the dashboard tests index them: 0 is Harbor Grill and
        // 2 is Blue Lantern Noodles.
        assertEquals(3, apps.size());
        assertEquals("Harbor Grill", apps.get(0).getName());
        assertEquals("Blue Lantern Noodles", apps.get(2).getName());
        // The "SLPref" preferences keep the previous user's id, role and name as strings.
        SharedPreferences prefs = app.getSharedPreferences("SLPref", 0);
        assertEquals("12", prefs.getString("prev_user_id", ""));
        assertEquals("4", prefs.getString("prev_user_role", ""));
        assertEquals("group.admin@merchant.example", prefs.getString("prev_user_name", ""));
    }

    @Test
    public void anEmptyUserNameOrPasswordIsRefused() {
        MerchantAppLoginActivity login = Screens.login();
        // The user name is checked first, so its toast shows even though the password is filled
        // in.
        type(login, "", "group123");
        login.findViewById(R.id.act_mer_login_fab).performClick();
        assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());

        type(login, "group.admin@merchant.example", "");
        login.findViewById(R.id.act_mer_login_fab).performClick();
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordAsksForTheRightCredentials() {
        MerchantAppLoginActivity login = Screens.login();
        type(login, "group.admin@merchant.example", "group124");
        login.findViewById(R.id.act_mer_login_fab).performClick();

        // The wrong-password answer comes back asynchronously, so this polls until its toast is
        // the latest one.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Please provide right credentials.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theStoredLoginLogsInAgainByItself() {
        // A first run: the login is stored and the dashboard marks it as logged in.
        Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);

        // The next start of the app logs in without anyone typing.
        Screens.login();
        // The toast shows before the selection starts, and the list holds the stored user's apps,
        // first Olive Court Bistro.
        assertEquals("Already Logged-in!", ShadowToast.getTextOfLatestToast());
        Intent selection = Screens.nextStarted(MerchantAppSelectionActivity.class);
        ArrayList<AppDataModel> apps = selection.getParcelableArrayListExtra("APPLICATIONS");
        assertEquals("Olive Court Bistro", apps.get(0).getName());
    }

    /**
     * Only fills both fields; the caller clicks the login button.
     */
    private static void type(MerchantAppLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.useridTextField)).setText(user);
        ((EditText) login.findViewById(R.id.passwordTextField)).setText(password);
    }
}
