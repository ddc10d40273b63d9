/*
 * Dialog fragment that fills one layout from a VisitHistoryItem given to its constructor. The
 * context stored in onAttach is used to inflate the reward rows when onCreateView calls bindViews.
 * Optional rows are hidden with GONE when their value is empty. The callback is used at most once:
 * the close button calls onError and then drops the callback, and the back key drops it without
 * calling it.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.DateUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.model.PunchRewardItem;
import com.galnevel.merchant.model.VisitHistoryItem;

/**
 * Details of one visit history row: bill, date, store, amount, points and the rewards redeemed on
 * it. The total count row shows only when showTotalCount is set. Closing reports onError.
 */
public class VisitDetailDialog extends DialogFragment {

    /**
     * Stored by either onAttach overload, which the fragment lifecycle runs before onCreateView
     * needs it for inflating rows.
     */
    private Context context;
    private ProgressCallback callback;
    private VisitHistoryItem item;
    private boolean showTotalCount;

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment.
     */
    public VisitDetailDialog() {
        super();
    }

    /**
     * Arguments passed here are not restored if the framework recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public VisitDetailDialog(ProgressCallback callback, VisitHistoryItem item, boolean showTotalCount) {
        this.callback = callback;
        this.item = item;
        this.showTotalCount = showTotalCount;
    }

    private void bindViews(View view) {
        ((TextView) view.findViewById(R.id.dlg_visit_detail_order)).setText(item.getOrderId());
        ((TextView) view.findViewById(R.id.dlg_visit_detail_date)).setText(DateUtils.formatTimestamp(String.valueOf(item.getCreated()), "dd MMM yyyy HH:mm"));
        ((TextView) view.findViewById(R.id.dlg_visit_detail_location)).setText(item.getLocationName());

        TextView amountView = (TextView) view.findViewById(R.id.dlg_visit_detail_amount);
        if (TextUtils.isEmpty(item.getAmount())) {
            view.findViewById(R.id.dlg_visit_detail_amount_row).setVisibility(View.GONE);
        } else {
            // A null currency symbol becomes "", so "$" and "12.50" show "$12.50", while a missing
            // symbol shows just "12.50".
            amountView.setText(String.format("%s%s", item.getCurrencySymbol() != null ? item.getCurrencySymbol() : "", item.getAmount()));
        }

        TextView pointsView = (TextView) view.findViewById(R.id.dlg_visit_detail_points);
        if (TextUtils.isEmpty(item.getPoints())) {
            view.findViewById(R.id.dlg_visit_detail_points_row).setVisibility(View.GONE);
        } else {
            // Points must be whole-number text for Integer.parseInt; "3" shows as "3" followed by
            // the label that chilliLabel gives for 3.
            pointsView.setText(String.format("%s %s", item.getPoints(), PunchCardApi.chilliLabel(Integer.parseInt(item.getPoints()))));
        }

        if (showTotalCount) {
            ((TextView) view.findViewById(R.id.dlg_visit_detail_total)).setText(String.valueOf(item.getTotalCount()));
        } else {
            view.findViewById(R.id.dlg_visit_detail_total_row).setVisibility(View.GONE);
        }

        // One row per redeemed reward: its title and the units taken.
        LinearLayout itemList = (LinearLayout) view.findViewById(R.id.dlg_visit_detail_items);
        // A null or empty reward list hides both the heading and the container.
        if (item.getOrderItems() == null || item.getOrderItems().isEmpty()) {
            view.findViewById(R.id.dlg_visit_detail_items_lbl).setVisibility(View.GONE);
            itemList.setVisibility(View.GONE);
        } else {
            for (PunchRewardItem reward : item.getOrderItems()) {
                // Inflating with itemList as parent but not attached gives the row the parent's
                // layout params; addView then attaches it.
                View row = LayoutInflater.from(context).inflate(R.layout.row_punch_dialog_redeem_item, itemList, false);
                ((TextView) row.findViewById(R.id.row_punch_redeem_verify_name)).setText(reward.getTitle());
                ((TextView) row.findViewById(R.id.row_punch_redeem_verify_count)).setText(String.format("X %s", reward.getCount()));
                itemList.addView(row);
            }
        }

        view.findViewById(R.id.dlg_visit_detail_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onError(null);
                    // Clearing the callback means a second tap before the dialog is gone cannot
                    // call it again.
                    callback = null;
                }
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only after the dialog is created, so animation and a dim of 0.85 are
        // set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
    }

    @Override
    public void onAttach(Activity activity) {
        // Older platform versions call only this Activity overload, so both overloads store the
        // context.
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
        // No title bar, using the dialog theme that getTheme later passes to the Dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.nandos_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key drops the callback and dismisses without calling it.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (callback != null) {
                    callback = null;
                }
                VisitDetailDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the dialog supplies the window.
        View view = inflater.inflate(R.layout.dialog_punchcard_visit_detail, null);
        bindViews(view);
        return view;
    }
}
