/*
 * Callers set the range, initial date and listeners before the dialog is built; onCreateDialog
 * reads these fields once to make a DatePickerDialog, and onCancel passes cancellation on.
 */
package com.galnevel.core.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Date picker dialog with an initial date, an allowed range and the callers' listeners.
 */
public class DatePickerFragment extends DialogFragment {

    /**
     * Milliseconds for DatePicker; a bound left at 0 means no limit, since onCreateDialog skips
     * it.
     */
    private long minDate;
    private long maxDate;
    /**
     * Without setInitialDate the picker opens on 1 January 2000, month 0 being January.
     */
    private int day = 1;
    private int month;
    private int year = 2000;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DialogInterface.OnCancelListener cancelListener;

    public void setDateRange(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * month is zero-based, as in Calendar.
     */
    public void setInitialDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public void setListeners(DatePickerDialog.OnDateSetListener dateSetListener, DialogInterface.OnCancelListener cancelListener) {
        this.dateSetListener = dateSetListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dateSetListener receives the chosen date directly from the dialog.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The fragment's own cancel handling runs first, then the caller's listener if one was
        // given.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
