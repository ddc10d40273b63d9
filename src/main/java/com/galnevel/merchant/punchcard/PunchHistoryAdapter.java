/*
 * Turns a list of visit history items into RecyclerView rows. onCreateViewHolder inflates
 * row_punch_history through createHolder, and onBindViewHolder casts the holder and hands it to
 * bindHolder, which fills the date, location, amount or total, visit number, points badge and
 * flipper child. The showTotalCount flag is fixed at construction. It picks the amount column text
 * and is also passed to the detail dialog opened when a row is tapped. Visit numbers count down
 * from the list size, so position 0 gets the highest number.
 */
package com.galnevel.merchant.punchcard;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.roche.checkin.R;
import com.galnevel.core.util.DateUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.model.VisitHistoryItem;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class PunchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this initial list with the caller's list reference, so setItems
     * later clears and refills the caller's own list.
     */
    private List<VisitHistoryItem> items = new ArrayList<>();

    private boolean showTotalCount;

    public PunchHistoryAdapter(List<VisitHistoryItem> items, boolean showTotalCount) {
        this.items = items;
        this.showTotalCount = showTotalCount;
    }

    /**
     * Holds the view lookups for one inflated row. The click listener reads getAdapterPosition()
     * at click time, so a recycled holder opens whichever item it is currently bound to.
     */
    public class PunchHistoryHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private TextView visitView;
        private TextView addressView;
        private TextView amountView;
        private TextView statusView;
        private ImageView bulkIcon;
        private ViewFlipper amountFlipper;

        public PunchHistoryHolder(final View itemView) {
            super(itemView);

            dateView = (TextView) itemView.findViewById(R.id.row_punch_reward_date);
            visitView = (TextView) itemView.findViewById(R.id.row_punch_reward_visit);
            addressView = (TextView) itemView.findViewById(R.id.row_punch_reward_address);
            amountView = (TextView) itemView.findViewById(R.id.row_punch_reward_amt);
            statusView = (TextView) itemView.findViewById(R.id.row_punch_reward_status_lbl);
            bulkIcon = (ImageView) itemView.findViewById(R.id.row_punch_reward_bulk_icn);
            amountFlipper = (ViewFlipper) itemView.findViewById(R.id.row_punch_reward_amt_flipper);

            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Opens a detail dialog for the item at index getAdapterPosition(), with callbacks that do
                    // nothing.
                    VisitDetailDialog dialog = new VisitDetailDialog(new ProgressCallback() {

                        @Override
                        public void onSuccess(Object param) {
                        }

                        @Override
                        public void onError(Object param) {
                        }
                    }, items.get(getAdapterPosition()), showTotalCount);

                    // The row's context must be an Activity for this cast to hold. The dialog goes
                    // through that activity's fragment manager under the tag "visit_dialog".
                    dialog.show(((Activity) itemView.getContext()).getFragmentManager(), "visit_dialog");
                }
            });
        }
    }

    /**
     * Looks only at the final list element and returns false for an empty list. bindHolder calls
     * it once per bound regular row.
     */
    private boolean isLastBulkAdd() {
        if (items.size() > 0) {
            return items.get(items.size() - 1).isBulkAdd();
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PunchHistoryHolder createHolder(ViewGroup parent, int viewType) {

        return new PunchHistoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_punch_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((PunchHistoryHolder) holder, position);
    }

    public void bindHolder(PunchHistoryHolder holder, int position) {

        VisitHistoryItem item = items.get(position);

        // The created value is turned into a string and formatted on two lines, with the date
        // above the time.
        holder.dateView.setText(DateUtils.formatTimestamp(String.valueOf(item.getCreated()), "dd MMM yyyy\nHH:mm:ss"));
        holder.addressView.setText(item.getLocationName());

        // With showTotalCount the row shows the total count. Otherwise it shows the currency
        // symbol for the item's currency code followed by the amount, for example USD and 12.5
        // giving $12.5 in a US locale. Currency.getInstance throws IllegalArgumentException for a
        // code it does not know.
        holder.amountView.setText(
                showTotalCount ? String.valueOf(item.getTotalCount()) :
                        String.valueOf(Currency.getInstance(item.getCurrencyCode()).getSymbol() + item.getAmount()));

        if (!item.isBulkAdd()) {

            // When the last entry is a bulk add, regular visits are numbered one lower.
            if (isLastBulkAdd()) {
                // For example, with 5 items and the last one a bulk add, position 0 shows 5 - 0 -
                // 1 = 4 and position 3 shows 1.
                holder.visitView.setText(((getItemCount() - position) - 1) + "");
            } else {
                holder.visitView.setText((getItemCount() - position) + "");
            }

        } else {
            // Bulk rows always use size minus position, so in the same 5-item example the bulk row
            // at position 4 shows 1.
            holder.visitView.setText(String.valueOf(getItemCount() - position));
        }

        // Both branches set visibility because holders are recycled, and a badge left visible from
        // an earlier item would otherwise stay. A points value of "3" shows as "x3".
        if (TextUtils.isEmpty(item.getPoints())) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(String.format("x%s", item.getPoints()));
        }

        // Child 1 is the bulk-add view and child 0 the regular amount. Both cases are set again
        // for the same recycling reason.
        if (item.isBulkAdd()) {
            holder.amountFlipper.setDisplayedChild(1);
        } else {
            holder.amountFlipper.setDisplayedChild(0);
        }
    }

    public void setItems(List<VisitHistoryItem> items) {

        // Copied first, so passing the adapter's own list keeps its rows.
        List<VisitHistoryItem> newItems = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);

        // Every row is rebound, since the adapter does not compute which positions changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return createHolder(parent, viewType);
    }
}
