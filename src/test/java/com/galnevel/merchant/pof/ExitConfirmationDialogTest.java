/*
 * Shows ExitConfirmationDialog over a screen and types into its password field to check which
 * passwords it accepts. A wrong or empty password puts an error on the field and reports nothing.
 * The password of the last login, even with spaces around it, reports submit and removes the
 * dialog, and cancel reports cancel. The callback records each report, in order, in the reported
 * list.
 */
package com.galnevel.merchant.pof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.galnevel.core.util.ProgressCallback;
import com.galnevel.testing.Backend;
import com.galnevel.testing.Screens;
import com.roche.checkin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitConfirmationDialogTest {

    /** What the dialog reported through its callback, in order. */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void reset() {
        Backend.reset();
    }

    @Test
    public void onlyThePasswordOfTheLastLoginConfirmsTheExit() {
        ExitConfirmationDialog dialog = show(Screens.selectionOf("group.admin@merchant.example", "group123"));

        type(dialog, "group124");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("Please Enter a valid password!", error(dialog));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(reported.isEmpty());

        // The spaces around the right password show that the entry is trimmed before it is
        // compared.
        type(dialog, " group123 ");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        // The looper is idled so that any work the submit posted, such as dismissing, has run
        // before the report list and isAdded are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[submit]", reported.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void anEmptyPasswordIsRefusedEvenWithNoneStoredAndCancelIsReported() {
        // No login is done on this screen, so no password is stored, and an empty entry must still
        // be refused.
        ExitConfirmationDialog dialog = show(Screens.login());

        type(dialog, "");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("Please Enter a valid password!", error(dialog));
        assertTrue(reported.isEmpty());

        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", reported.toString());
        assertFalse(dialog.isAdded());
    }

    private ExitConfirmationDialog show(Activity screen) {
        ExitConfirmationDialog dialog = new ExitConfirmationDialog();
        Bundle args = new Bundle();
        args.putBoolean("param_show_color", true);
        dialog.setArguments(args);
        dialog.setCallback(new ProgressCallback() {
            @Override
            public void onSuccess(Object result) {
                reported.add("submit");
            }

            @Override
            public void onError(Object result) {
                reported.add("cancel");
            }
        });
        // show adds the dialog through a fragment transaction, so the looper is idled before the
        // dialog can be checked as showing.
        dialog.show(screen.getFragmentManager(), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void type(ExitConfirmationDialog dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.dlg_app_exit_password)).setText(text);
    }

    private static String error(ExitConfirmationDialog dialog) {
        CharSequence error = ((TextInputLayout) dialog.getView().findViewById(R.id.dlg_app_exit_password_til)).getError();
        // getError gives null when no error is set, and that null is passed on as it is instead of
        // being turned into text.
        return error == null ? null : error.toString();
    }
}
