/*
 * Robolectric tests for the app-selection screen that comes after login. Screens.selectionOf logs
 * a user in and returns the screen. Depending on how many apps that login has, the screen either
 * shows them as pager pages or finishes and opens the dashboard at once. Opening an app passes its
 * AppDataModel to the dashboard as "APPLICATIONS" and stores it on the MerchantApp, which the
 * tests read back through app. The last two tests cover a screen with nothing to show and a stored
 * model that no longer parses.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MerchantAppSelectionActivityTest {

    /**
     * The dashboard intent is checked together with this application object, since the chosen app
     * is stored on it as well.
     */
    private final MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();

    @Before
    public void resetBackend() {
        Backend.reset();
    }

    @Test
    public void severalAppsShowAsPagesAndTheChosenOneOpensInTheDashboard() {
        MerchantAppSelectionActivity selection = Screens.selectionOf("group.admin@merchant.example", "group123");
        ViewPager pager = selection.findViewById(R.id.act_select_pager);
        // The group admin's three apps give three pages and three indicator circles, and the first
        // app's name is shown.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Harbor Grill", ((TextView) selection.findViewById(R.id.appName)).getText().toString());
        assertEquals(3, ((LinearLayout) selection.findViewById(R.id.act_select_circles)).getChildCount());
        Fragment page = selection.getSupportFragmentManager().getFragments().get(0);
        final ImageView icon = page.getView().findViewById(R.id.frag_applist_img);
        // The page icon loads asynchronously, so the test waits for a drawable before looking at
        // the open button.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
        View open = selection.findViewById(R.id.act_select_btn_open);
        assertEquals(View.VISIBLE, open.getVisibility());

        // Moving to page 1 changes the shown name, and the open button then acts on that app, 102.
        pager.setCurrentItem(1);
        assertEquals("Maple Street Cafe", ((TextView) selection.findViewById(R.id.appName)).getText().toString());
        open.performClick();

        AppDataModel opened = Screens.nextStarted(MerchantAppDashboardActivity.class).getParcelableExtra("APPLICATIONS");
        assertEquals("102", opened.getMobapp_id());
        assertEquals("102", app.getMobappId());
        assertEquals("Maple Street Cafe", app.getAppDataModel().getName());
    }

    @Test
    public void theOnlyAppOpensStraightAway() {
        MerchantAppSelectionActivity selection = Screens.selectionOf("olive.owner@merchant.example", "olive123");

        // With a single app the screen opens it and finishes without waiting for a choice.
        assertTrue(selection.isFinishing());
        AppDataModel opened = Screens.nextStarted(MerchantAppDashboardActivity.class).getParcelableExtra("APPLICATIONS");
        assertEquals("Olive Court Bistro", opened.getName());
        assertEquals("104", app.getMobappId());
    }

    @Test
    public void aLocationLoginOpensItsFirstAppStraightAway() {
        MerchantAppSelectionActivity selection = Screens.selectionOf("riverside.desk@merchant.example", "river123");

        assertTrue(selection.isFinishing());
        AppDataModel opened = Screens.nextStarted(MerchantAppDashboardActivity.class).getParcelableExtra("APPLICATIONS");
        assertEquals("Harbor Grill", opened.getName());
        // A location login gets the app with just its own one location in the list.
        assertEquals(1, opened.getLocationList().size());
        assertEquals("101", app.getAppDataModel().getMobapp_id());
    }

    @Test
    public void withNoAppsToShowBackStillLogsOut() {
        Screens.selectionOf("olive.owner@merchant.example", "olive123");
        // A second screen built with no intent from the login flow finds no apps and shows the
        // no-apps toast.
        final MerchantAppSelectionActivity empty = Robolectric.buildActivity(MerchantAppSelectionActivity.class).setup().get();
        assertEquals(empty.getString(R.string.msg_error_no_apss_found), ShadowToast.getTextOfLatestToast());

        // Back asks before logging out; after OK the screen finishes and the stored user id
        // becomes the empty string.
        empty.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isFinishing();
            }
        });
        assertEquals("", PreviewGetAppsData.getUserId(app));
    }

    @Test
    public void aStoredAppThatNoLongerReadsIsNone() {
        // The stored value is malformed JSON, and getAppDataModel must return null for it rather
        // than throw.
        app.getPreferences().edit().putString("appDataModel", "{\"mobapp_id\": [").commit();

        assertNull(app.getAppDataModel());
    }
}
