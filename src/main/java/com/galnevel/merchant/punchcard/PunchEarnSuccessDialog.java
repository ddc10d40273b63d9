/*
 * Shows the chilli points just earned, a message and the resulting balance, then closes when the
 * card is tapped, back is pressed or a delay runs out. The constructor supplies the callback, the
 * message and the points as text. onCreateView inflates the layout and calls bindViews, which
 * parses the points, fills the three texts and schedules the automatic dismiss. The callback is
 * only stored and then dropped on back.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;

public class PunchEarnSuccessDialog extends DialogFragment {

    private Context context;
    private TextView valueText;
    private TextView messageText;
    private TextView subMessageText;
    private ProgressCallback callback;
    private String message;
    private boolean autoDismiss = true;
    /**
     * Wait before the automatic dismiss: 10000 ms, or 10 seconds.
     */
    private long delayMillis = 10000;
    private String pointsText;

    public PunchEarnSuccessDialog() {
        super();
    }

    /**
     * Arguments live in fields, not fragment arguments, so an instance built by the no-arg
     * constructor has null message and points text.
     */
    @SuppressLint("ValidFragment")
    public PunchEarnSuccessDialog(ProgressCallback callback, String message, String pointsText) {
        this.callback = callback;
        this.message = message;
        this.pointsText = pointsText;
    }

    private void bindViews(View view) {
        // pointsText must be a decimal integer such as "3"; anything else, null included, makes
        // parseInt throw and view creation fail.
        int value = Integer.parseInt(pointsText);
        valueText = (TextView) view.findViewById(R.id.dialogue_punchcard_earn_value);
        messageText = (TextView) view.findViewById(R.id.dialogue_punchcard_earn_message);
        subMessageText = (TextView) view.findViewById(R.id.dialogue_punchcard_earn_submessage);
        TextView balance = (TextView) view.findViewById(R.id.dialogue_punchcard_earn_balance);

        // Two spaces separate the number from the label PunchCardApi.chilliLabel picks for it, so
        // "3" is shown as 3, two spaces, then that label.
        valueText.setText(String.format("%s  %s", value, PunchCardApi.chilliLabel(value)));
        messageText.setText(message);
        // The balance is formed from the stored loyalty user's points and the earned value, looked
        // up with the context kept by onAttach.
        balance.setText(String.format("%s", PunchCardApi.getLoyaltyUser(context).getPoints() + value));
        view.findViewById(R.id.dialogue_punchcard_earn_cardview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // autoDismiss starts true and nothing here changes it, so the dialog always schedules its
        // own dismiss on the view.
        if (autoDismiss) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        // No setCancelable(false) here, unlike the earn and OTP dialogs, so the framework's
        // default cancel behavior stays in place.
        getDialog().getWindow().setDimAmount(0.85f);
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.nandos_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back drops the callback and dismisses.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (callback != null) {
                    callback = null;
                }
                PunchEarnSuccessDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_punchcard_earn_success, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
