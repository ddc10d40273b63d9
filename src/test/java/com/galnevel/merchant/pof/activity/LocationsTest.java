/*
 * Robolectric tests of the two location lists: the rows shown, the Intents a row or the
 * all-locations view starts, per-location and all-locations switches read back after the screen is
 * reopened, search filtering together with the city spinner, and a login whose list request ends
 * in the session-expired dialog. Screens are opened through open, which clicks a dashboard card,
 * builds the activity from the Intent the click started, and waits in awaitRows until both the
 * adapter count and the laid-out child count equal the expected rows. row, switchOf and titles
 * then read those children by index. Switch state is checked by leaving through home and opening a
 * fresh screen, which has to load it again.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The locations screens: MerchantAppLocationsActivity from the dashboard's reservations and
 * past-orders cards, MerchantAppBasicLocationsActivity from its locations card.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    /**
     * Login shared by most tests; with app 0 it lists two Harbor Grill locations, with app 2 two
     * Blue Lantern Noodles locations.
     */
    private static final String ADMIN = "group.admin@merchant.example";
    private static final String ADMIN_PASSWORD = "group123";

    @Before
    public void setUp() {
        // Runs before each test, so switches turned on in one test start off in the next.
        Backend.reset();
    }

    @Test
    public void reservationsCardListsTheLocationsAndOpensTheReservationsOfOneOrAll() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 0);
        MerchantAppLocationsActivity screen = open(dashboard, R.id.reservationParent, 2);

        assertEquals(Arrays.asList("Harbor Grill Downtown", "Harbor Grill Riverside"), titles(screen));
        // The row subtitle holds the location's address.
        assertEquals("12 Pier Street, Port Ellis", text(row(screen, 0), R.id.row_mer_loc_sub_title));
        // The all-locations toggle starts off when no location is on.
        assertFalse(((SwitchCompat) screen.findViewById(R.id.locationsToggle)).isChecked());

        row(screen, 1).performClick();
        Intent one = shadowOf(screen).getNextStartedActivity();
        assertEquals(MerchantAppReservationsActivity.class.getName(), one.getComponent().getClassName());
        // A row passes its own location id and name as extras.
        assertEquals("5002", one.getStringExtra("LOCATION_ID"));
        assertEquals("Harbor Grill Riverside", one.getStringExtra("LOCATION_NAME"));

        screen.findViewById(R.id.allLocationsView).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(MerchantAppReservationsActivity.class.getName(), all.getComponent().getClassName());
        // The all-locations view joins the ids of the listed rows with commas, here "5001" and
        // "5002" into "5001,5002", under the name "All Locations".
        assertEquals("5001,5002", all.getStringExtra("LOCATION_ID"));
        assertEquals("All Locations", all.getStringExtra("LOCATION_NAME"));
    }

    @Test
    public void pastOrdersCardOpensTheOrdersOfALocation() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 0);
        // The past-orders card opens the same list screen, but a row then starts the orders
        // screen.
        MerchantAppLocationsActivity screen = open(dashboard, R.id.pastOrdersParent, 2);

        row(screen, 0).performClick();
        Intent one = shadowOf(screen).getNextStartedActivity();
        assertEquals(MerchantAppOrdersActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("5001", one.getStringExtra("LOCATION_ID"));
        assertEquals("Harbor Grill Downtown", one.getStringExtra("LOCATION_NAME"));
    }

    @Test
    public void aSwitchedOnLocationIsOnWhenTheScreenLoadsItAgain() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 0);
        MerchantAppLocationsActivity screen = open(dashboard, R.id.reservationParent, 2);

        // Only row 1 is switched, so the read-back can tell it apart from row 0.
        press((SwitchCompat) row(screen, 1).findViewById(R.id.row_mer_loc_switch));
        // Home finishes the screen, so the next open builds a new one that loads the switches
        // again.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        MerchantAppLocationsActivity again = open(dashboard, R.id.reservationParent, 2);

        assertFalse(switchOf(again, 0).isChecked());
        assertTrue(switchOf(again, 1).isChecked());
        assertEquals("ON", switchOf(again, 1).getText().toString());
        // The all-locations toggle stays off because only one of the two locations is on.
        assertFalse(((SwitchCompat) again.findViewById(R.id.locationsToggle)).isChecked());
    }

    @Test
    public void enableAllSwitchesEveryLocationOnAndReloadsTheList() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 0);
        final MerchantAppLocationsActivity screen = open(dashboard, R.id.pastOrdersParent, 2);

        SwitchCompat all = (SwitchCompat) screen.findViewById(R.id.locationsToggle);
        // Clicking the toggle switches every location on; the list then reloads asynchronously, so
        // this polls until both row switches are checked.
        all.performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switchOf(screen, 0).isChecked() && switchOf(screen, 1).isChecked();
            }
        });

        assertTrue(all.isChecked());
        assertEquals("ON", all.getText().toString());
        // After enabling all, "LOCATION_DATA" holds "5002", the second and last of the listed ids.
        assertEquals("5002", screen.getSharedPreferences("LOCATION_DATA", 0).getString("location_id", null));
    }

    @Test
    public void searchKeepsTheMatchingLocationsOfTheChosenCity() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 0);
        MerchantAppLocationsActivity screen = open(dashboard, R.id.reservationParent, 2);
        // The label above the list reads "Search Results" while a query is active and "Locations"
        // when it is empty.
        TextView label = (TextView) screen.findViewById(R.id.act_merchant_loc_lbl_list);

        // "RIVER" in capitals still keeps "Harbor Grill Riverside" alone.
        type(screen, "RIVER");
        awaitRows(screen, 1);
        assertEquals(Arrays.asList("Harbor Grill Riverside"), titles(screen));
        assertEquals("Search Results", label.getText().toString());

        AppCompatSpinner cities = (AppCompatSpinner) screen.findViewById(R.id.act_merchant_loc_spinner);
        // Spinner item 2 is the city of the Downtown row (see its subtitle above); with it
        // selected, "grill" keeps only Downtown even though both names contain it, so city and
        // text filter together.
        assertEquals("Port Ellis", cities.getAdapter().getItem(2));
        cities.setSelection(2);
        type(screen, "grill");
        awaitRows(screen, 1);
        assertEquals(Arrays.asList("Harbor Grill Downtown"), titles(screen));

        // No Port Ellis location contains "river", so the list is empty and a toast reports it.
        type(screen, "river");
        awaitRows(screen, 0);
        assertEquals("No match found.", ShadowToast.getTextOfLatestToast());
        // All Locations with none listed opens the reservations of every location.
        screen.findViewById(R.id.allLocationsView).performClick();
        assertEquals("", shadowOf(screen).getNextStartedActivity().getStringExtra("LOCATION_ID"));

        // Clearing the query restores the "Locations" label, but the spinner still selects Port
        // Ellis, so one row stays.
        type(screen, "");
        awaitRows(screen, 1);
        assertEquals("Locations", label.getText().toString());
    }

    @Test
    public void anExpiredSessionStopsTheListAndAsksToLogInAgain() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("sunset.owner@merchant.example", "sunset123", 0);
        dashboard.findViewById(R.id.reservationParent).performClick();
        // Built directly rather than through open, because awaitRows would wait for rows that
        // never arrive.
        final MerchantAppLocationsActivity screen = Robolectric.buildActivity(MerchantAppLocationsActivity.class,
                Screens.nextStarted(MerchantAppLocationsActivity.class)).setup().get();

        // A one-element array lets the anonymous Callable hand out the dialog it finds, since
        // captured locals must be final.
        final Dialog[] shown = new Dialog[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Only a showing AlertDialog whose context unwraps to this screen counts, so
                    // dialogs of other activities are ignored.
                    if (dialog instanceof AlertDialog && dialog.isShowing() && activityOf(dialog.getContext()) == screen) {
                        shown[0] = dialog;
                    }
                }
                return shown[0] != null;
            }
        });

        assertEquals(screen.getString(R.string.logout_warning_session_expired),
                shadowOf((AlertDialog) shown[0]).getMessage().toString());
        // The expired session leaves the list without any child views.
        assertEquals(0, ((ListView) screen.findViewById(R.id.locationsListView)).getChildCount());
    }

    @Test
    public void locationsCardOfAnAppWithoutCatalogOrReservationsSwitchesALocationOn() {
        // App 2 has no catalog or reservations, so its locations card opens the basic screen.
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 2);
        MerchantAppBasicLocationsActivity screen =
                open(dashboard, R.id.enable_location_item_parent, MerchantAppBasicLocationsActivity.class, 2);
        assertEquals(Arrays.asList("Blue Lantern Noodles Eastside", "Blue Lantern Noodles Old Town"), titles(screen));

        // press marks the switch as pressed while it toggles, so the change counts as a tap.
        press(switchOf(screen, 0));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        MerchantAppBasicLocationsActivity again =
                open(dashboard, R.id.enable_location_item_parent, MerchantAppBasicLocationsActivity.class, 2);

        assertTrue(switchOf(again, 0).isChecked());
        assertFalse(switchOf(again, 1).isChecked());
        // Only one of the two locations is on, so the all-locations toggle reads off after
        // reloading.
        assertFalse(((SwitchCompat) again.findViewById(R.id.locationsToggle)).isChecked());
    }

    @Test
    public void basicEnableAllSwitchesEveryLocationOnAndReloadsTheList() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf(ADMIN, ADMIN_PASSWORD, 2);
        final MerchantAppBasicLocationsActivity screen =
                open(dashboard, R.id.enable_location_item_parent, MerchantAppBasicLocationsActivity.class, 2);

        screen.findViewById(R.id.locationsToggle).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switchOf(screen, 0).isChecked() && switchOf(screen, 1).isChecked();
            }
        });

        assertTrue(((SwitchCompat) screen.findViewById(R.id.locationsToggle)).isChecked());
        // As on the other screen, "LOCATION_DATA" ends up holding the id of the second and last
        // listed location, "5202".
        assertEquals("5202", screen.getSharedPreferences("LOCATION_DATA", 0).getString("location_id", null));
    }

    // --- helpers of this area ---

    private static MerchantAppLocationsActivity open(Activity dashboard, int card, int rows) {
        // Shortcut for the screen that the reservations and past-orders cards open.
        return open(dashboard, card, MerchantAppLocationsActivity.class, rows);
    }

    /** Clicks the dashboard card and returns the screen it starts once that screen lists that many rows. */
    private static <T extends Activity> T open(Activity dashboard, int card, Class<T> screenClass, int rows) {
        dashboard.findViewById(card).performClick();
        T screen = Robolectric.buildActivity(screenClass, Screens.nextStarted(screenClass)).setup().get();
        // Returns only once that many rows are laid out, so index-based helpers can read them at
        // once.
        awaitRows(screen, rows);
        return screen;
    }

    private static Context activityOf(Context context) {
        // Unwraps wrappers such as a dialog's themed context until an Activity appears; a context
        // that is not a ContextWrapper is returned as reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void awaitRows(final Activity screen, final int rows) {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.locationsListView);
                // The child count is checked as well because the adapter can report the rows
                // before layout has added the views that row and titles read.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static android.view.View row(Activity screen, int index) {
        // The child index matches the row position only while the list is not scrolled, which
        // holds for the short lists here.
        return ((ListView) screen.findViewById(R.id.locationsListView)).getChildAt(index);
    }

    private static SwitchCompat switchOf(Activity screen, int index) {
        return (SwitchCompat) row(screen, index).findViewById(R.id.row_mer_loc_switch);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.locationsListView);
        List<String> titles = new ArrayList<String>();
        // Titles come back in on-screen order, which is what the list assertions compare.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.row_mer_loc_title));
        }
        return titles;
    }

    /** A finger's tap: the switch is pressed while it toggles. */
    private static void press(SwitchCompat view) {
        // The switch is pressed only for the duration of the click and released afterwards.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Opens the toolbar's search and types the text into its field. */
    private static void type(Activity screen, String query) {
        // The search item is expanded each time; its field takes the query without a submit, and
        // filtering follows from the text change.
        MenuItem search = ((Toolbar) screen.findViewById(R.id.act_merchant_loc_toolbar)).getMenu().findItem(R.id.option_search);
        search.expandActionView();
        ((EditText) search.getActionView().findViewById(R.id.search_src_text)).setText(query);
    }
}
