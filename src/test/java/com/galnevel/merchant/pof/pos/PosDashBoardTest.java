/*
 * Robolectric tests for the POS screen's navigation drawer and back behaviour. The screen is
 * reached through the dashboard's hidden POS card in @Before. Taps are driven the way a user would
 * make them: the toolbar's navigation button opens the drawer, then a menu item is run. settle
 * advances the clock and draws a frame so the drawer finishes moving before anything is checked.
 * assertShows checks which fragment is in the frame and the action bar title.
 */
package com.galnevel.merchant.pof.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.galnevel.merchant.pof.activity.MerchantAppDashboardActivity;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PosDashBoardTest {

    private PosDashBoardActivity pos;

    @Before
    public void openPosFromTheDashboard() {
        Backend.reset();
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
        // The card is hidden (the flag that would show it is off); its listener still starts the POS screen.
        View card = dashboard.findViewById(R.id.pos_item_card);
        assertEquals(View.GONE, card.getVisibility());
        card.performClick();
        pos = Robolectric.buildActivity(PosDashBoardActivity.class,
                Screens.nextStarted(PosDashBoardActivity.class)).setup().get();
        // Idling lets the initial fragment transaction finish before the tests check what is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDrawerEntryShowsItsSectionAndTitle() {
        assertShows(HomeFragment.class, "Home");

        // The three arrays are read in parallel. Orders, reservations and help all show
        // ComingSoonFragment, and the POS entry goes back to Home.
        int[] entries = {R.id.pos_item_orders, R.id.pos_item_resev, R.id.pos_item_settings, R.id.pos_item_help, R.id.pos_item_pos};
        Class<?>[] sections = {ComingSoonFragment.class, ComingSoonFragment.class, SettingsFragment.class, ComingSoonFragment.class, HomeFragment.class};
        String[] titles = {"Orders", "Reservations", "Settings", "Help", "Home"};
        for (int i = 0; i < entries.length; i++) {
            tapDrawerEntry(entries[i]);
            assertShows(sections[i], titles[i]);
            // The tapped entry is left checked in the drawer's menu.
            assertTrue(((NavigationView) pos.findViewById(R.id.navigation_drawer)).getMenu().findItem(entries[i]).isChecked());
        }
    }

    @Test
    public void backClosesTheDrawerFirstThenReturnsHomeThenLeaves() {
        tapDrawerEntry(R.id.pos_item_settings);
        DrawerLayout drawer = (DrawerLayout) pos.findViewById(R.id.navigation_drawer_layout);
        openDrawerByTheToolbarButton();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // With the drawer open, the first back only closes it and the section stays Settings.
        pos.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertShows(SettingsFragment.class, "Settings");

        // The second back goes from Settings to Home without finishing, and only the third back
        // leaves.
        pos.onBackPressed();
        settle();
        assertShows(HomeFragment.class, "Home");
        assertFalse(pos.isFinishing());

        pos.onBackPressed();
        assertTrue(pos.isFinishing());
    }

    /** A tap on a drawer entry: the drawer opens from the toolbar's button, then the entry runs. */
    private void tapDrawerEntry(int entry) {
        openDrawerByTheToolbarButton();
        NavigationView navigation = (NavigationView) pos.findViewById(R.id.navigation_drawer);
        // performIdentifierAction runs the item as a tap would, reaching the screen's selection
        // listener.
        navigation.getMenu().performIdentifierAction(entry, 0);
        settle();
    }

    private void openDrawerByTheToolbarButton() {
        Toolbar toolbar = (Toolbar) pos.findViewById(R.id.toolbar_pos);
        // The toolbar's first ImageButton child is the navigation (drawer) button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                break;
            }
        }
        settle();
    }

    /** Lets the drawer slide: the clock goes on and a frame is drawn, as on the device. */
    private void settle() {
        // One second on the clock lets the drawer's slide complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = pos.getWindow().getDecorView();
        // Drawing a frame runs the draw-time work of the drawer. createBitmap throws if the decor
        // view has zero width or height, so the window must already be laid out.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShows(Class<?> section, String title) {
        // The shown section is whatever fragment currently occupies fragment_frame.
        Fragment shown = pos.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        assertEquals(section, shown.getClass());
        assertEquals(title, pos.getSupportActionBar().getTitle().toString());
    }
}
