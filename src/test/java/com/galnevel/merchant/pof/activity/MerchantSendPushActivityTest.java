/*
 * Robolectric tests for the push-notification screen, which is opened from the group admin's
 * dashboard in @Before. It waits there until the section spinner holds more than one item, the
 * sign that the screen's data has loaded. send types a message and taps submit. The server's reply
 * shows up as an AlertDialog, which awaitResultDialog waits for. The tests cover a send to a
 * chosen group, a send about a record of a section, a blank message, and a key the server refuses.
 */
package com.galnevel.merchant.pof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MerchantSendPushActivityTest {

    private MerchantSendPushActivity push;

    @Before
    public void openPushScreen() {
        Backend.reset();
        // Harbor Grill (mobapp 101): groups All (240 fans), Regulars (85), Newsletter (130); sections
        // Menu, Events, Specials.
        MerchantAppDashboardActivity dashboard = Screens.dashboardOf("group.admin@merchant.example", "group123", 0);
        // Clicking the dashboard's push card starts the screen, and the started intent is used to
        // build it.
        dashboard.findViewById(R.id.pushParent).performClick();
        push = Robolectric.buildActivity(MerchantSendPushActivity.class,
                Screens.nextStarted(MerchantSendPushActivity.class)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner(R.id.act_merchant_push_section_spinner).getCount() > 1;
            }
        });
    }

    @Test
    public void sendsToTheChosenGroupAndOkLeavesTheScreen() {
        AppCompatSpinner groups = spinner(R.id.act_merchant_push_grp_spinner);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // Position 1 of the group spinner is Regulars, so the result message reports 85 fans.
        groups.setSelection(1);
        send("Happy hour starts at five!");

        AlertDialog dialog = awaitResultDialog();
        assertEquals("PUSH NOTIFICATION", shadowOf(dialog).getTitle().toString());
        assertEquals("Your message has been sent to 85 fans (Regulars).", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK button's handling runs on the main looper, so it has to be idled before the
        // finish can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
    }

    @Test
    public void sendsForTheChosenRecordOfASection() {
        // As a person's choice: the screen hears of it on the next layout pass (Robolectric's
        // one-argument setSelection would also report it at once, fetching the records twice).
        spinner(R.id.act_merchant_push_section_spinner).setSelection(2, false);
        // The record spinner is filled only after a section is chosen, so the test waits until it
        // is visible with more than one item.
        final AppCompatSpinner records = spinner(R.id.act_merchant_push_record_spinner);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.getVisibility() == View.VISIBLE && records.getCount() > 1;
            }
        });
        assertEquals("Jazz Night", records.getItemAtPosition(1));
        records.setSelection(1, false);
        // The record choice is also reported on a later layout pass, so the clock moves 100 ms
        // forward before sending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        send("Jazz tonight at eight.");

        // No group was chosen here, so the count is the default All group's 240 fans.
        assertEquals("Your message about Jazz Night has been sent to 240 fans (All).",
                shadowOf(awaitResultDialog()).getMessage().toString());
    }

    @Test
    public void blankMessageIsRefusedWithoutSending() {
        // A message of only spaces counts as blank. It gets the toast, the submit button stays
        // enabled and no result dialog opens.
        send("   ");

        assertEquals("Please enter some message", ShadowToast.getTextOfLatestToast());
        assertTrue(push.findViewById(R.id.submitButton).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void keySignedWithAnOutdatedCreatedDateIsRefusedByTheServer() throws Exception {
        // The app is re-created on the server after this login: the key the app signs with the
        // created date it received no longer matches.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.merchant-backend.example/__push/app_created").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The form body gives app 101 a new created date on the test server, so the key signed
        // with the date from login is refused.
        connection.getOutputStream().write("mobapp_id=101&created=2024-01-02+09%3A00%3A00".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();

        send("Happy hour starts at five!");

        assertEquals("Invalid secret key.", shadowOf(awaitResultDialog()).getMessage().toString());
        // After the refusal the submit button is enabled again, so the user can retry.
        assertTrue(push.findViewById(R.id.submitButton).isEnabled());
    }

    private AppCompatSpinner spinner(int id) {
        return (AppCompatSpinner) push.findViewById(id);
    }

    private void send(String message) {
        ((EditText) push.findViewById(R.id.pushEditText)).setText(message);
        // Idling after setText lets work queued by the text change run before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        push.findViewById(R.id.submitButton).performClick();
    }

    private AlertDialog awaitResultDialog() {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The wait needs a dialog that is showing, not just created.
                return dialog != null && dialog.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
