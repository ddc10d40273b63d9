/*
 * Robolectric tests for the reservations list, its status tabs and auto-refresh switch, and the
 * details screen that confirms or declines a reservation. setUp resets the backend and logs the
 * group admin in. The list is built through an ActivityController so a test can pause it while the
 * details screen runs and resume it afterwards. Backend loads finish asynchronously, so every
 * check that depends on server data first polls a condition with Backend.await. The row helpers
 * scroll the RecyclerView before reading a row, because only bound positions have views.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The reservations list of a location, its filters and switch, and a reservation's confirm/decline. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAppReservationsActivityTest {

    @Before
    public void setUp() {
        Backend.reset();
        // Harbor Grill (app 101) of the group admin.
        Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
    }

    @Test
    public void listsTheLocationsReservationsFiltersThemAndSavesTheSwitch() {
        ActivityController<MerchantAppReservationsActivity> controller = openList("5001", "Harbor Grill Downtown");
        MerchantAppReservationsActivity list = controller.get();
        final RecyclerView rows = list.findViewById(R.id.listView);
        // The wait ends only at exactly 3 rows, so a partly filled adapter does not pass.
        awaitRows(rows, 3);

        assertEquals("Harbor Grill Downtown", list.getSupportActionBar().getTitle());
        // The total tab holds 3, split 1 new, 1 confirmed and 1 cancelled, which matches the three
        // badges below.
        assertEquals("3", text(list, R.id.act_reserv_menu_tv_all));
        assertEquals("1", text(list, R.id.act_reserv_menu_tv_new));
        assertEquals("1", text(list, R.id.act_reserv_menu_tv_cnfrm));
        assertEquals("1", text(list, R.id.act_reserv_menu_tv_canceled));
        // Newest first.
        assertEquals("Request #3003", text(row(rows, 0), R.id.row_resv_req_id));
        assertEquals("DECLINED", text(row(rows, 0), R.id.row_resv_status_badge));
        assertEquals("CONFIRMED", text(row(rows, 1), R.id.row_resv_status_badge));
        assertEquals("NEW", text(row(rows, 2), R.id.row_resv_status_badge));

        ((BottomNavigationView) list.findViewById(R.id.bottom_navigation_reservations)).setSelectedItemId(R.id.orders_new);
        awaitRows(rows, 1);
        assertEquals("Request #3001", text(row(rows, 0), R.id.row_resv_req_id));
        assertEquals("Alice Moreno", text(row(rows, 0), R.id.row_resv_req_name));

        // Answering no to switching auto-refresh off keeps it on and running.
        SwitchCompat toggle = list.findViewById(R.id.toggle);
        // A click does not switch at once; it opens a question dialog first.
        toggle.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's click handling before the switch and the task are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        // The refresh task is read by reflection because the screen does not expose it.
        assertFalse(refreshTask(list).isCancelled());

        // Auto-refresh off, asked first, saved for this app.
        toggle.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toggle.isChecked());
        // When off, the switch's text is the off label from resources.
        assertEquals(list.getString(R.string.label_switch_state_off), toggle.getText().toString());
        // The key is "auto_ref_" plus app id 101; the default passed here is true, so reading
        // false proves the screen wrote the value.
        assertFalse(list.getSharedPreferences("SLPref", Context.MODE_PRIVATE).getBoolean("auto_ref_101", true));
        controller.pause();
    }

    @Test
    public void confirmAndDeclineAreReadBackInTheList() {
        // Two comma-separated location ids load the reservations of both, five in all.
        ActivityController<MerchantAppReservationsActivity> controller = openList("5001,5002", "All Locations");
        final RecyclerView rows = controller.get().findViewById(R.id.listView);
        awaitRows(rows, 5);

        // The expected toast text starts with a space and puts the request number before the
        // outcome.
        changeStatus(controller, rows, "3004", R.id.declineButton, " Request #3004 : Reservation declined");
        changeStatus(controller, rows, "3001", R.id.acceptButton, " Request #3001 : Reservation confirmed");

        // Since both changed reservations leave NEW, the five end up as 0 new, 3 confirmed and 2
        // declined.
        assertEquals("0", text(controller.get(), R.id.act_reserv_menu_tv_new));
        assertEquals("3", text(controller.get(), R.id.act_reserv_menu_tv_cnfrm));
        assertEquals("2", text(controller.get(), R.id.act_reserv_menu_tv_canceled));
        assertEquals("CONFIRMED", text(rowOf(rows, "3001"), R.id.row_resv_status_badge));
        assertEquals("DECLINED", text(rowOf(rows, "3004"), R.id.row_resv_status_badge));
        controller.pause();
    }

    @Test
    public void unknownReservationShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                MerchantAppReservationDetailsActivity.class).putExtra("RESERVATION_ID", "9999");
        final MerchantAppReservationDetailsActivity details =
                Robolectric.buildActivity(MerchantAppReservationDetailsActivity.class, intent).setup().get();
        // Any toast ends the wait; the next line checks that it is the server's not-found message.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Reservation not found.", ShadowToast.getTextOfLatestToast());
        // The hidden bottom bar leaves no confirm or decline buttons for an unknown reservation.
        assertEquals(View.GONE, details.findViewById(R.id.bottomBarLL).getVisibility());
    }

    /** Opens the reservation from the list, answers the question with OK, and waits for the list to reload. */
    private void changeStatus(ActivityController<MerchantAppReservationsActivity> controller, RecyclerView rows,
                              String id, int button, String message) {
        rowOf(rows, id).performClick();
        Intent started = Screens.nextStarted(MerchantAppReservationDetailsActivity.class);
        assertEquals(id, started.getStringExtra("RESERVATION_ID"));
        // The list is paused as it would be behind the details screen, so the resume below goes
        // through the list's resume path.
        controller.pause();
        final MerchantAppReservationDetailsActivity details =
                Robolectric.buildActivity(MerchantAppReservationDetailsActivity.class, started).setup().get();
        // A visible bottom bar is the sign that the reservation has loaded and its buttons can be
        // used.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return details.findViewById(R.id.bottomBarLL).getVisibility() == View.VISIBLE;
            }
        });
        details.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return details.isFinishing();
            }
        });
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        // The NEW count is taken before resuming. The wait below ends only when it changes, so the
        // reservation passed in must be one that leaves NEW.
        final String before = ((TextView) controller.get().findViewById(R.id.act_reserv_menu_tv_new)).getText().toString();
        controller.resume();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(text(controller.get(), R.id.act_reserv_menu_tv_new));
            }
        });
    }

    private static ActivityController<MerchantAppReservationsActivity> openList(String locationId, String locationName) {
        // As a row of the locations screen opens it (reservations mode).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                MerchantAppReservationsActivity.class)
                .putExtra("LOCATION_ID", locationId).putExtra("LOCATION_NAME", locationName);
        // The controller is returned, not the activity, so tests can pause and resume the list.
        return Robolectric.buildActivity(MerchantAppReservationsActivity.class, intent).setup();
    }

    /** The screen's running auto-refresh. */
    private static AsyncTask<?, ?, ?> refreshTask(MerchantAppReservationsActivity list) {
        try {
            // The field is looked up by the name "autoRefreshTask"; renaming it in the activity
            // makes this throw, and the AssertionError fails the test.
            Field task = MerchantAppReservationsActivity.class.getDeclaredField("autoRefreshTask");
            task.setAccessible(true);
            return (AsyncTask<?, ?, ?>) task.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void awaitRows(final RecyclerView rows, final int count) {
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the first load sets it, so it is checked before its
                // count is read.
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // row is scrolled into view and the layout is allowed to run first.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowOf(RecyclerView rows, String id) {
        // Rows are matched on their "Request #" label. The view is fetched again on a match
        // because each call to row can re-lay out the list.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (("Request #" + id).equals(text(row(rows, i), R.id.row_resv_req_id))) {
                return row(rows, i);
            }
        }
        throw new AssertionError("no row for reservation " + id);
    }

    private static String text(Object parent, int id) {
        // The parent must be a View or an Activity; anything else fails on the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
