/*
 * Asks the user to confirm a list of reward items before redemption. bindViews runs from
 * onCreateView and inflates one row per item into itemList, summing counts and points, then adds a
 * total row labelled through PunchCardApi.chilliLabel. The items come from the constructor, are
 * saved as a parcelable list under BUNDLE_KEY_ITEMS, and are read back in onCreate so that a
 * recreated dialog can rebuild its rows. A back press clears the listener and dismisses, so
 * neither callback fires.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.model.PunchRewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items to be redeemed with a total row. Submit reports onSuccess and cancel
 * reports onError to the listener.
 */
public class PunchVerifyItemsDialog extends DialogFragment {

    private TextView titleView;
    private LinearLayout itemList;
    private ImageButton submitButton;
    private ImageButton cancelButton;
    private ProgressCallback listener;

    /**
     * Must be non-null by onCreateView. It is set by the constructor or restored in onCreate.
     */
    private List<PunchRewardItem> items;

    /**
     * Set in onAttach. It is used to inflate rows and, in onStop, to hide the keyboard.
     */
    private Context context;
    private boolean autoDismiss = true;
    private long delay = 10000l;

    /**
     * Used when the framework recreates the fragment. The listener is then null, so both buttons
     * only dismiss.
     */
    public PunchVerifyItemsDialog() {
    }

    @SuppressLint("ValidFragment")
    public PunchVerifyItemsDialog(ProgressCallback listener, List<PunchRewardItem> items) {
        this.listener = listener;
        this.items = items;
    }

    private void bindViews(View view) {

        titleView = (TextView) view.findViewById(R.id.dlg_punch_verify_item_title);
        itemList = (LinearLayout) view.findViewById(R.id.dlg_punch_verify_item_list);
        submitButton = (ImageButton) view.findViewById(R.id.dlg_punch_verify_item_btn_submit);
        cancelButton = (ImageButton) view.findViewById(R.id.dlg_punch_verify_item_btn_cancel);

        int itemCount = 0;
        int totalPoints = 0;

        // One row per item, followed by a closing total row.
        for (int i = 0; i <= this.items.size(); i++) {

            // Rows are inflated with no parent through the context stored in onAttach, then added
            // by itemList.addView.
            View v = LayoutInflater.from(context).inflate(R.layout.row_punch_dialog_redeem_item, null);

            TextView name = (TextView) v.findViewById(R.id.row_punch_redeem_verify_name);
            TextView count = (TextView) v.findViewById(R.id.row_punch_redeem_verify_count);

            if (i < this.items.size()) {

                PunchRewardItem item = this.items.get(i);

                name.setText(String.format("%s. %s", i + 1, item.getTitle()));
                count.setText(String.format("X %s", item.getCount()));

                itemCount += item.getCount();
                // Redemption points arrive as a string. Integer.parseInt throws
                // NumberFormatException if the string is not an integer.
                totalPoints += (item.getCount() * Integer.parseInt(item.getRedemptionPoints()));

            } else {
                name.setText("Total");
                count.setText(String.format("%s %s for %s %s",
                        itemCount, (itemCount > 1 ? "items" : "item"),
                        totalPoints, PunchCardApi.chilliLabel(totalPoints)));
            }

            itemList.addView(v);
        }

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The null check matters because the listener is null after recreation or after a
                // back press.
                if (listener != null) {
                    listener.onSuccess(null);
                }

                dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onError(null);
                }

                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_punchcard_verify_items, null);
        bindViews(v);
        return v;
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

        setStyle(STYLE_NO_TITLE, R.style.nandos_dialog);
        if (savedInstanceState != null) {
            // A recreated dialog gets its rows back from the state saved below.
            items = savedInstanceState.getParcelableArrayList("BUNDLE_KEY_ITEMS");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        outState.putParcelableArrayList("BUNDLE_KEY_ITEMS", new ArrayList<>(items));
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

                if (listener != null) {
                    // Dropping the listener makes a back press a silent close, with no onSuccess
                    // or onError.
                    listener = null;
                }

                PunchVerifyItemsDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;

        getDialog().getWindow().setDimAmount(0.85f);

        // Stops the dialog from being cancelled, for example by a touch outside it. The overridden
        // back handling still dismisses.
        setCancelable(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // context is cast to Activity, which holds because onAttach stores the host.
        UiUtils.hideKeyboard((Activity) context);
    }
}
