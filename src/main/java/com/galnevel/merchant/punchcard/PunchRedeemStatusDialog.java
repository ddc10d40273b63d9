/*
 * Shows the outcome of a redemption as a dialog fragment. On success it shows the success logo,
 * the code and a countdown message; on failure it shows the error logo and the given message and
 * hides the label, code and divider. bindViews runs from onCreateView, sets this content and posts
 * a delayed dismiss. onStart starts a one-second Timer that decrements countdown and refreshes the
 * message on the UI thread, and both onStop and onDismiss cancel it. The countdown survives
 * recreation through onSaveInstanceState and onViewStateRestored. When the view is destroyed, the
 * hosting activity is finished.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;

import java.util.Timer;
import java.util.TimerTask;

public class PunchRedeemStatusDialog extends DialogFragment {

    private TextView titleView;
    private TextView messageView;
    private TextView labelView;
    private TextView codeView;
    private ImageView logoView;

    /**
     * message is what the failure form displays.
     */
    private String message, originalMessage;
    /**
     * Shown in codeView on success. Only the four-argument constructor sets it.
     */
    private String code;

    private ProgressCallback listener;

    private boolean success;
    private boolean autoDismiss = true;
    /**
     * 30000 ms equals 30 one-second ticks, the same span as the starting countdown value.
     */
    private long dismissDelay = 30000l;
    /**
     * Seconds left. It is decremented on the Timer's thread and read on the UI thread inside the
     * posted runnable.
     */
    private int countdown = 30;
    /**
     * Stays null until the first onStart, and each onStart replaces it with a new Timer.
     */
    private Timer timer;

    private Context context;

    /**
     * Used when the framework recreates the fragment. A recreated instance has no listener or
     * code, success false and message null.
     */
    public PunchRedeemStatusDialog() {
    }

    @SuppressLint("ValidFragment")
    public PunchRedeemStatusDialog(ProgressCallback listener, boolean success, String message) {
        this.listener = listener;
        this.success = success;
        this.message = message;
        this.originalMessage = message;
    }

    @SuppressLint("ValidFragment")
    public PunchRedeemStatusDialog(ProgressCallback listener, boolean success, String message, String code) {
        this.listener = listener;
        this.success = success;
        this.message = message;
        this.code = code;
    }

    // Ticks once a second and refreshes the message until the countdown runs out.
    private void startCountdown() {

        timer = new Timer();
        // The period is 1000 ms and the first delay 0, so 30 becomes 29 at once and the 30th tick,
        // about 29 seconds later, reaches 0 and cancels.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdown--;
                // The timer cancels itself once countdown reaches 0 or isRemoving() is true, so the
                // message never shows 0. Only the success form shows the countdown text.
                if (countdown > 0 && !isRemoving()) {
                    if (success) {
                        // TimerTask.run executes on the Timer's background thread, so the text
                        // change is posted to the view's thread. countdown is read when the
                        // runnable runs, not when it was posted.
                        messageView.post(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setText(getString(R.string.message_redeem_success, countdown));
                            }
                        });
                    }
                } else {
                    timer.cancel();
                }
            }
        }, 0l, 1000);
    }

    private void bindViews(View v) {

        titleView = (TextView) v.findViewById(R.id.dialogue_loyalty_redeem_title);
        messageView = (TextView) v.findViewById(R.id.dialogue_loyalty_redeem_message);
        labelView = (TextView) v.findViewById(R.id.dialogue_loyalty_redeem_lbl);
        codeView = (TextView) v.findViewById(R.id.dialogue_loyalty_redeem_code);
        logoView = (ImageView) v.findViewById(R.id.dialogue_punchcard_earn_logo);

        if (!success) {

            messageView.setText(message);
            labelView.setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            v.findViewById(R.id.dialogue_loyalty_redeem_divider).setVisibility(View.GONE);
            logoView.setImageResource(R.drawable.ic_error);
            // The title is set only here; the success form keeps the title from the layout.
            titleView.setText("Oops!");

            // After dismissDelay (30000 ms by default) the posted runnable calls dismiss() once. The
            // success branch does the same.
            if (autoDismiss) {
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                    }
                }, dismissDelay);
            }

        } else {

            // Starts from countdown, which is 30 unless onViewStateRestored() restored a saved value.
            messageView.setText(getString(R.string.message_redeem_success, countdown));
            logoView.setImageResource(R.drawable.ic_success);
            codeView.setText(code);

            if (autoDismiss) {
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();
                    }
                }, dismissDelay);
            }
        }

        // Tapping the card and tapping the exit button both lead to dismiss().
        v.findViewById(R.id.dialogue_loyalty_redeem_cardview).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        v.findViewById(R.id.dialog_button_exit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_punchcard_redeem_status, null);
        // success, message and code must already be set by a constructor, because bindViews
        // branches on them immediately.
        bindViews(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;

        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        // Both attach overloads store the context, whichever one the platform calls.
        this.context = context;

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateDialog, where getTheme() supplies this style to the Dialog.
        setStyle(STYLE_NO_TITLE, R.style.nandos_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The subclass overrides back handling so that a back press goes through the fragment's
        // dismiss().
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {

                // A back press drops the listener reference before calling dismiss().
                if (listener != null) {
                    listener = null;
                }

                PunchRedeemStatusDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateDialog, so getDialog() is available here for the
        // zoom animation and the 0.85 dim.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;

        getDialog().getWindow().setDimAmount(0.85f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under "count" and read back in onViewStateRestored() with a default of 30, so the countdown resumes
        // instead of restarting.
        outState.putInt("count", countdown);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every start begins a fresh Timer from whatever countdown value is left.
        startCountdown();
    }

    @Override
    public void onStop() {

        super.onStop();
        // onStart starts a new countdown from the value left, so this one stops here.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to 30 if the key is absent.
            countdown = savedInstanceState.getInt("count", 30);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // timer stays null if onStart() never ran. Any exception from cancel is ignored.
        if (timer != null) {
            try {
                // Covers dismissal while started, since onStop may not have run yet.
                timer.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Every way of closing the dialog (the exit button, a card tap, a back press or the
        // delayed dismiss) therefore also closes the hosting screen.
        getActivity().finish();

        super.onDestroyView();
    }
}
