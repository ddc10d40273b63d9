/*
 * Checks the staff check-in screen reached from the dashboard. On a tablet width (sw600dp), a
 * check-in push through GCMMessageHandlingService shows a dialog tagged checkin with the push's
 * message. That dialog removes itself after ten seconds, also when the screen was stopped in
 * between, and its ten seconds start over at each resume. On the default phone configuration the
 * dashboard shows a toast instead and starts nothing.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.galnevel.merchant.app.GCMMessageHandlingService;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EmployeeCheckinTest {

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aCheckinPushOnTheTabletScreenShowsItsMessageUntilTheDialogClosesItself() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
        // Tapping the check-in item starts EmployeeCheckinActivity, and the screen is then built
        // from the very intent the dashboard started.
        dashboard.findViewById(R.id.checkin_item_parent).performClick();
        ActivityController<EmployeeCheckinActivity> screen = Robolectric.buildActivity(EmployeeCheckinActivity.class,
                Screens.nextStarted(EmployeeCheckinActivity.class)).setup();
        EmployeeCheckinActivity checkin = screen.get();
        assertEquals("Staff check-in", ((TextView) checkin.findViewById(R.id.act_emp_checkin_label)).getText().toString());
        assertEquals("Staff check in at the start of each shift.",
                ((TextView) checkin.findViewById(R.id.act_emp_checkin_desc)).getText().toString());

        push("Ana Lopez checked in");
        DialogFragment dialog = (DialogFragment) checkin.getFragmentManager().findFragmentByTag("checkin");
        assertEquals("Staff check-in", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Ana Lopez checked in", ((TextView) dialog.getView().findViewById(R.id.description)).getText().toString());
        assertTrue(dialog.getDialog().isShowing());
        // idleFor moves the main looper's clock ten seconds ahead and runs each task that falls
        // due, so a timed dismissal within that span has happened by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(checkin.getFragmentManager().findFragmentByTag("checkin"));

        // It closes itself too when the screen has gone to the background meanwhile (Home).
        push("Ben Carter checked in");
        // saveInstanceState after stop matches a screen sent to the background; the dialog must
        // still go even though fragment state has been saved.
        screen.pause().stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(checkin.getFragmentManager().findFragmentByTag("checkin"));

        // Back on screen, each resume gives the dialog its ten seconds again.
        screen.restart().resume();
        push("Cara Diaz checked in");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds, a pause and resume, then six more make 12 seconds since the push but only 6
        // since the resume, so the dialog is still there.
        dialog = (DialogFragment) checkin.getFragmentManager().findFragmentByTag("checkin");
        assertEquals("Cara Diaz checked in", ((TextView) dialog.getView().findViewById(R.id.description)).getText().toString());
        // Four more seconds make 10 since the resume, and by then the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(checkin.getFragmentManager().findFragmentByTag("checkin"));
    }

    /** A check-in push as GCM delivers it, through the app's push service. */
    private static void push(String message) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GCMMessageHandlingService.class);
        push.putExtra("checkin", "1");
        push.putExtra("message", message);
        push.putExtra("location_id", "5001");
        Robolectric.buildService(GCMMessageHandlingService.class, push).create().startCommand(0, 1);
        // Idling after startCommand lets work the service posted to the main thread reach the
        // screen, so the dialog can be looked up right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhoneShowsTheTabletOnlyMessageInsteadOfTheScreen() {
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
        // Activities started while logging in are cleared, so the null check below sees only what
        // the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dashboard.findViewById(R.id.checkin_item_parent).performClick();
        assertEquals(dashboard.getString(R.string.error_msg_feature_not_tab), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
