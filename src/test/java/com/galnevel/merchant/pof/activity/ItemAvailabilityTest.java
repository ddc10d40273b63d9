/*
 * Robolectric tests of the item availability screen that the dashboard's modify-item card leads
 * to: availability toggled and saved, a change dropped before saving, a save with no net change,
 * the search dialog, and the catalog and location lists shown first when a login has several of
 * them. Each test logs in with Screens.dashboardOf, clicks a card, and builds the started activity
 * from the Intent that Screens.nextStarted returns. Screens are read only after Backend.await has
 * seen the data arrive and idle has drained the main looper. Rows are found by their visible text
 * through find and row, not by adapter position.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ItemAvailabilityTest {

    /**
     * Used to read the next Intent started anywhere in the application, which shows whether a
     * location row started a screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so the availability saved by the first test is not what the later
        // tests load.
        Backend.reset();
    }

    @Test
    public void itemSwitchedOffIsSavedAndReadBackWhileADroppedChangeIsNot() {
        // The last argument matches the app's position in the list the login returns (see the
        // login test), so 0 here and 1 or 2 below open different apps.
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);
        MerchantAppItemModificationActivity items = loaded(next(MerchantAppItemModificationActivity.class, dashboard, R.id.modifyItem_card));
        // The title joins the location and the catalog with a hyphen, as "Maple Street Cafe-Lunch"
        // also shows below for the Lunch catalog.
        assertEquals("Olive Court Bistro-Dinner Menu", items.getSupportActionBar().getTitle());
        assertEquals("Antipasti", pager(items).getAdapter().getPageTitle(0));
        assertEquals("Pasta", pager(items).getAdapter().getPageTitle(1));
        View calamari = row(items.getWindow().getDecorView(), "Calamari Fritti");
        assertEquals("$ 12.00", ((TextView) calamari.findViewById(R.id.tv_originalpricewithcurrency)).getText().toString());
        assertEquals(View.VISIBLE, calamari.findViewById(R.id.vegView).getVisibility());
        // Rows show availability as a text label, so assertions compare "Available" and "N/A"
        // rather than a checked state.
        assertEquals("Available", availability(calamari).getText().toString());

        // Two rows are toggled so that the confirm dialog lists two changes, one of which is then
        // deleted.
        calamari.performClick();
        row(items.getWindow().getDecorView(), "Bruschetta").performClick();
        assertEquals("N/A", availability(calamari).getText().toString());
        // Saving opens a dialog that lists the pending changes; idle lets it show before it is
        // read.
        items.findViewById(R.id.saveButton).performClick();
        idle();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The delete icon drops only Bruschetta's change; after idle its row is gone and
        // Calamari's change stays.
        row(confirm, "Bruschetta").findViewById(R.id.icDelete).performClick();
        idle();
        assertNull(row(confirm, "Bruschetta"));
        confirm.findViewById(R.id.okButton).performClick();
        // The save answer arrives asynchronously, so this polls until the latest dialog is a
        // support AlertDialog, the kind whose message is checked next.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(items.getString(R.string.msg_confirmation), ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen is opened again and loads the catalog anew, so "N/A" proves the save reached
        // the backend and "Available" proves the dropped change was not sent.
        MerchantAppItemModificationActivity reopened = loaded(next(MerchantAppItemModificationActivity.class, dashboard, R.id.modifyItem_card));
        assertEquals("N/A", availability(row(reopened.getWindow().getDecorView(), "Calamari Fritti")).getText().toString());
        assertEquals("Available", availability(row(reopened.getWindow().getDecorView(), "Bruschetta")).getText().toString());
    }

    @Test
    public void saveWithNoChangeOnlySaysSo() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);
        MerchantAppItemModificationActivity items = loaded(next(MerchantAppItemModificationActivity.class, dashboard, R.id.modifyItem_card));
        View bruschetta = row(items.getWindow().getDecorView(), "Bruschetta");
        bruschetta.performClick();
        // Two clicks on the same row leave no net change, so saving only shows a message.
        bruschetta.performClick(); // switched back: no change left

        items.findViewById(R.id.saveButton).performClick();
        idle();
        // The message is found in the screen's own view tree, not in a dialog.
        assertNotNull(find(items.getWindow().getDecorView(), "You haven't changed any item."));
        // No fragment is added under the tag of the activity's class name.
        assertNull(items.getSupportFragmentManager().findFragmentByTag(MerchantAppItemModificationActivity.class.getName()));
    }

    @Test
    public void searchFindsItemsOfEveryMenuByPartOfTheirName() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("olive.owner@merchant.example", "olive123", 0);
        MerchantAppItemModificationActivity items = loaded(next(MerchantAppItemModificationActivity.class, dashboard, R.id.modifyItem_card));
        // The search menu item opens a dialog holding a SearchView and a result list.
        shadowOf(items).clickMenuItem(R.id.action_search);
        idle();
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("CA", true);
        idle();

        RecyclerView found = (RecyclerView) search.findViewById(R.id.itemList);
        // The query "CA" in capitals still finds "Calamari Fritti" and "Spaghetti Carbonara",
        // which both contain "Ca", while "Bruschetta" has no "ca", so exactly 2 rows come back.
        assertEquals(2, found.getAdapter().getItemCount());
        assertNotNull(row(search, "Calamari Fritti"));
        assertNotNull(row(search, "Spaghetti Carbonara"));
    }

    @Test
    public void oneLocationWithSeveralCatalogsOpensTheCatalogList() {
        // App 1 of this login has one location with several catalogs, so the card starts the
        // catalog list rather than the item screen.
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 1);
        MerchantAppCatalogSelectionActivity catalogs = next(MerchantAppCatalogSelectionActivity.class, dashboard, R.id.modifyItem_card);
        assertNotNull(row(catalogs.getWindow().getDecorView(), "Breakfast"));
        clickRow(catalogs, "Lunch");
        // The row click started the item screen's Intent, so it is built with start rather than
        // next.
        MerchantAppItemModificationActivity items = loaded(start(MerchantAppItemModificationActivity.class));
        assertEquals("Maple Street Cafe-Lunch", items.getSupportActionBar().getTitle());
        assertEquals("Sandwiches", pager(items).getAdapter().getPageTitle(0));
    }

    @Test
    public void severalLocationsOpenTheLocationListWhereALocationWithoutCatalogSaysSo() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("cedar.manager@merchant.example", "cedar123", 0);
        // This login has several locations, so the card starts the location list first.
        MerchantAppInventoryLocationSelectionActivity locations = next(MerchantAppInventoryLocationSelectionActivity.class, dashboard, R.id.modifyItem_card);

        clickRow(locations, "Cedar Smokehouse Food Truck");
        // A location without a catalog only shows a toast, and null here means no screen was
        // started.
        assertEquals("No Catalog Associated with this location.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        clickRow(locations, "Cedar Smokehouse Main Street");
        MerchantAppItemModificationActivity items = loaded(start(MerchantAppItemModificationActivity.class));
        assertEquals("Cedar Smokehouse Main Street-Smokehouse Menu", items.getSupportActionBar().getTitle());
        assertNotNull(row(items.getWindow().getDecorView(), "Smoked Jackfruit Sandwich"));
    }

    // --- helpers of this area ---

    private static void idle() {
        // Runs every task queued on the main looper, such as dialog shows and list layouts posted
        // by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPager pager(Activity items) {
        // One page per category, titled with its name, as "Antipasti" and "Pasta" show.
        return (ViewPager) items.findViewById(R.id.vp_cat_item_list_fragment);
    }

    /** The item screen once its catalog has arrived. */
    private static MerchantAppItemModificationActivity loaded(final MerchantAppItemModificationActivity items) {
        // Polls until the pager has at least one page, which only happens after the catalog has
        // loaded, then idles so the pages' rows are laid out before they are searched.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager(items).getAdapter().getCount() > 0;
            }
        });
        idle();
        return items;
    }

    private static TextView availability(View row) {
        // The availability view is read as a TextView because its text is what the tests compare.
        return (TextView) row.findViewById(R.id.availabilitySwitch);
    }

    private static void clickRow(Activity list, String title) {
        row(list.getWindow().getDecorView(), title).performClick();
    }

    private <T extends Activity> T start(Class<T> cls) {
        // Builds the activity from the Intent that Screens.nextStarted returns for that class;
        // setup takes it through create, start and resume so its views exist.
        return Robolectric.buildActivity(cls, Screens.nextStarted(cls)).setup().get();
    }

    private <T extends Activity> T next(Class<T> cls, Activity from, int clickId) {
        // The click must already have started cls, since start reads the Intent right away.
        from.findViewById(clickId).performClick();
        return start(cls);
    }

    /** The shown list row (a RecyclerView's child) holding the text, or null. */
    private static View row(View root, String title) {
        // Climbs from the matching text until its parent is a RecyclerView; for a title inside a
        // row layout whose parent is the RecyclerView, that layout is returned. Text outside any
        // RecyclerView climbs to the root and gives null.
        View view = find(root, title);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View find(View view, String title) {
        // Depth-first in child order, with an exact full-text match; the first match wins and null
        // means no view shows that text.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
