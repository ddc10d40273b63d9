/*
 * Loads the user's punch-card rewards each time the dialog resumes and shows them in a two-column
 * grid where the user picks units of each reward against a working points balance. The onResume
 * fetch calls setupRewards, which builds a RewardAdapter whose row holders change cloned items and
 * balances, then report each change as a Bundle to a callback. That callback keeps selectedItems
 * and redeemCount in step and refreshes the checkout button. Checkout opens
 * PunchVerifyItemsDialog, and its success runs submitRedeem, which sends the ids and hands the OTP
 * step to the host activity. setupRewards must run after onCreateView because it looks up views
 * through getView().
 */
package com.galnevel.merchant.punchcard;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.BaseAPIResponseObjectModel;
import com.galnevel.merchant.model.LoyaltyUser;
import com.galnevel.merchant.model.PunchRedeemResponse;
import com.galnevel.merchant.model.PunchRewardItem;
import com.google.gson.Gson;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PunchCardRewardListDialogFragment extends DialogFragment {

    /**
     * Replaced with a new adapter on every call to setupRewards, so a refetch drops the previous
     * selection.
     */
    private RewardAdapter adapter;
    private AppCompatButton checkoutButton;
    private TextView pointsView;
    private LoyaltyUser loyaltyUser;
    /**
     * Keyed by reward id; each value is the adapter's copy of the item, whose count is the number
     * of units picked. Recreated empty in setupRewards.
     */
    private Map<String, PunchRewardItem> selectedItems;
    private View rootView;
    /**
     * Total units picked across all rewards, raised by one per add and lowered by one per remove
     * of a picked id; e.g. reward A twice and B once gives 3.
     */
    private int redeemCount = 0;

    /**
     * Runs after every add or remove: both colour animations restart on each call, then the button
     * is shown with the unit count or hidden when nothing is picked. With redeemCount 1 the text
     * is "Redeem 1 Reward"; with 2 it is "Redeem 2 Rewards".
     */
    private void updateButton() {
        String selectedItemCount = "None Added";
        // One drawable is fetched per call, then re-tinted and set on the button again on every
        // animation frame.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.shape_rounded_white_full);

        ValueAnimator backgroundAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(this.getContext(), R.color.white), ContextCompat.getColor(this.getContext(), R.color.red_nandos));
        backgroundAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                pointsView.setBackgroundColor((Integer) animator.getAnimatedValue());
                UiUtils.setTint(background, (Integer) animator.getAnimatedValue());
                checkoutButton.setBackgroundDrawable(background);
            }
        });

        ValueAnimator textAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(this.getContext(), R.color.red_nandos), ContextCompat.getColor(this.getContext(), R.color.white));
        textAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                pointsView.setTextColor((int) animator.getAnimatedValue());
                checkoutButton.setTextColor((int) animator.getAnimatedValue());
            }
        });

        backgroundAnimation.start();
        textAnimation.start();

        // Visibility follows the map's size, while the label follows redeemCount; "None Added" is
        // only set on a button that is being hidden.
        if (selectedItems.size() > 0) {
            this.checkoutButton.setVisibility(View.VISIBLE);
            selectedItemCount = String.format("Redeem %s Reward%s", redeemCount, redeemCount > 1 ? "s" : "");
        } else {
            this.checkoutButton.setVisibility(View.GONE);
        }

        this.checkoutButton.setText(selectedItemCount);
    }


    /**
     * Sends the JSON id array through sendOtp. Missing or empty data, or a response flagged as
     * blocked, shows the server message and leaves the dialog open; onError does nothing.
     */
    private void submitRedeem(String redeemJson) {

        PunchCardApi.sendOtp((BaseMerchantActivity) getActivity(), redeemJson, new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {

                final BaseAPIResponseObjectModel result = (BaseAPIResponseObjectModel) o;

                if (result.getData() == null || result.getData().entrySet().size() == 0) {
                    ToastUtils.show(getContext(), result.getMessage());
                    return;
                }

                // The data object is mapped by Gson onto PunchRedeemResponse before the blocked
                // flag is read.
                final PunchRedeemResponse otpRedeem = new Gson().fromJson(result.getData(), PunchRedeemResponse.class);

                if (otpRedeem.isBlockedRequest()) {
                    ToastUtils.show(getContext(), result.getMessage());
                    return;
                }

                ((PunchcardDashboardActivity) getActivity()).showRedeemOtpDialog(otpRedeem);
                // Allows dismissal even if the fragment state has already been saved, since this
                // runs in an async callback.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Object o) {

            }
        });
    }

    /**
     * Flattens the current selection into the request body and shows the verify dialog with the
     * picked items.
     */
    private void showVerifyItemsDialog(final List<PunchRewardItem> items) {

        List<PunchRewardItem> rewardItems = new ArrayList<>();

        // Values come out in HashMap order, so the list and the id array are not in the order the
        // user picked them.
        Iterator iterator = selectedItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PunchRewardItem> pair = (Map.Entry) iterator.next();
            rewardItems.add(pair.getValue());
        }


        // One id per selected unit, so an item picked twice is sent twice
        final JSONArray jsonArray = new JSONArray();
        // E.g. A with count 2 and B with count 1 yield A, A, B in some map order.
        for (PunchRewardItem rewardItem : rewardItems) {
            for (int i = 0; i < rewardItem.getCount(); i++) {
                jsonArray.put(rewardItem.getId());
            }
        }


        // The verify dialog receives the same list that produced jsonArray, so what is shown
        // matches what is sent.
        new PunchVerifyItemsDialog(new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.logDebug("PunchCardRewardListDialogFragment", "showVerifyItemsDialog: " + jsonArray.toString());
                // The redeem request is sent only when the verify dialog reports through
                // onSuccess. Nothing is sent from onError.
                submitRedeem(jsonArray.toString());
            }

            @Override
            public void onError(Object o) {

            }
        }, rewardItems).show(getFragmentManager(), "redeem_otp_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {

        // Inflated without a parent; the root is also kept in the field so async callbacks can
        // reach noContentView.
        View rootView = inflater.inflate(R.layout.act_merchant_loyalty_rewards_view, null);
        this.rootView = rootView;
        rootView.findViewById(R.id.act_punch_dash_rewards_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.nandos_dialog);
    }


    /**
     * Called on each successful fetch, so it resets the count and selection and rebuilds the
     * adapter.
     */
    void setupRewards(final List<PunchRewardItem> rewards) {
        this.redeemCount = 0;
        // Read before the adapter is built because RewardAdapter.setItems takes its starting
        // balance from loyaltyUser.
        loyaltyUser = PunchCardApi.getLoyaltyUser(getContext());
        selectedItems = new HashMap<>();

        pointsView = getView().findViewById(R.id.act_punch_dash_rewards_display_points);
        // Starts from the stored balance; later updates come from the adapter's working balance.
        pointsView.setText(String.format("Your Remaining %s Balance : %s", PunchCardApi.chilliLabel(0), loyaltyUser.getPoints()));

        checkoutButton = ((AppCompatButton) getView().findViewById(R.id.act_punch_dash_rewards_btn_checkout));
        // Hidden until the first add triggers updateButton.
        checkoutButton.setVisibility(View.GONE);

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showVerifyItemsDialog(rewards);
            }
        });


        // Receives add/remove events from the adapter and keeps the selection in sync
        final ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {
                // The Bundle keys match those written by addItem and removeItem in
                // RewardViewHolder.
                Bundle result = (Bundle) o;
                // The adapter's balance after the change, e.g. 100 minus a 30-point add shows 70.
                pointsView.setText(String.format("Your Remaining %s Balance : %s", PunchCardApi.chilliLabel(0), result.getString("user_pts_after_add")));
                final PunchRewardItem item = result.getParcelable("item");
                if (result.getBoolean("is_add_action")) {
                    Logger.logDebug("PunchCardRewardListDialogFragment", selectedItems.containsKey(result.getString("item_id")) ? "onSuccess: item count added " + item.getCount() : "onSuccess: item added ");
                    // An add always stores or replaces the entry with the reported item, which
                    // carries its new count.
                    selectedItems.put(result.getString("item_id"), item);
                    redeemCount++;
                } else {
                    // A remove for an id not in the map changes only the balance text; redeemCount
                    // stays as it is.
                    if (selectedItems.containsKey(result.getString("item_id"))) {

                        // A count still above zero keeps the updated entry; zero drops it. Either
                        // way one unit leaves redeemCount.
                        if (item.getCount() > 0) {
                            Logger.logDebug("PunchCardRewardListDialogFragment", "onSuccess: item count decreased " + item.getCount());
                            selectedItems.put(result.getString("item_id"), item);
                        } else {
                            Logger.logDebug("PunchCardRewardListDialogFragment", "onSuccess: item removed ");
                            selectedItems.remove(result.getString("item_id"));
                        }
                        redeemCount--;
                    }
                }
                updateButton();
            }

            @Override
            public void onError(Object o) {

            }
        };
        adapter = new RewardAdapter(getContext(), rewards, progressCallback);
        final RecyclerView recyclerView = getView().findViewById(R.id.act_punch_dash_rewards_recycler);
        // Two columns of reward cards.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);

        // An empty list shows the no-content view over the grid.
        if (rewards.size() > 0) {
            this.rootView.findViewById(R.id.noContentView).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(R.id.noContentView).setVisibility(View.VISIBLE);
        }

        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.font_nandos);
        checkoutButton.setTypeface(typeface);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this stage, so the zoom animation and the 0.85 dim can be
        // applied.
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning to the dialog reloads the rewards and clears any
        // selection through setupRewards.
        PunchCardApi.fetchRewards((BaseMerchantActivity) getActivity(), new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {
                // Cleared first; setupRewards then sets it again from the list size.
                rootView.findViewById(R.id.noContentView).setVisibility(View.GONE);
                setupRewards((List<PunchRewardItem>) o);
            }

            @Override
            public void onError(Object o) {
                rootView.findViewById(R.id.noContentView).setVisibility(View.VISIBLE);
                // A String error payload is shown as is; anything else, null included, gets the
                // generic message. The dialog closes either way.
                if (o == null || !(o instanceof String)) {
                    ToastUtils.show(getContext(), R.string.error_msg_something_went_wrong);
                } else {
                    ToastUtils.show(getContext(), (String) o);
                }
                dismiss();
            }
        });
    }

    /**
     * Holds cloned rewards and the working balance for the grid. userPoints is the balance left
     * after the picks, purchaseCount is the points spent on them, and redeemedIds holds the ids
     * that still have units picked.
     */
    public class RewardAdapter extends RecyclerView.Adapter {

        private List<PunchRewardItem> items;
        private ProgressCallback callback;
        private Context context;

        /**
         * E.g. starting at 100 and picking a 30-point reward twice leaves userPoints 40 and
         * purchaseCount 60.
         */
        private int userPoints = 0;
        private int purchaseCount = 0;
        private HashSet<String> redeemedIds = new HashSet<>();

        public RewardAdapter(Context context, List<PunchRewardItem> items, ProgressCallback progressCallback) {
            super();
            this.callback = progressCallback;
            this.context = context;
            // Starts empty; setItems then replaces it with the copies.
            this.items = new ArrayList<>();
            setItems(items);
        }

        // Works on copies so count changes don't touch the caller's items
        private List<PunchRewardItem> copyItems(List<PunchRewardItem> srcItems) {
            List<PunchRewardItem> copy = new ArrayList<>(srcItems.size());

            // An item whose clone throws is left out, so the copy can be shorter than the source
            // list.
            for (PunchRewardItem item : srcItems) try {
                copy.add(item.clone());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return copy;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Inflated against the parent for layout params but not attached; RecyclerView attaches
         * it.
         */
        public RewardViewHolder createHolder(ViewGroup parent, int viewType) {
            return new RewardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_punch_rewards, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RewardAdapter.RewardViewHolder) holder, position);
        }

        /**
         * Picks one of three looks. Affordable rewards are full colour with a plus button, even if
         * already picked. Picked rewards that can't be afforded again lose the plus button and
         * keep the selected overlay. Others are greyscale and show how many points are missing.
         * Redemption points must parse as an int; otherwise parseInt throws here.
         */
        public void bindItem(RewardViewHolder holder, int position) {
            PunchRewardItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            // Shows the cost and its chilliLabel on two lines.
            holder.pointsView.setText(String.format("%s\n%s", item.getRedemptionPoints(), PunchCardApi.chilliLabel(Integer.parseInt(item.getRedemptionPoints()))));
            holder.countView.setText(String.valueOf(item.getCount()));
            // The selected overlay follows the unit count. The redeemed branch below forces it
            // visible.
            if (item.getCount() > 0) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

            if (canAfford(position)) {
                holder.failLabel.setVisibility(View.GONE);
                holder.plusButton.setVisibility(View.VISIBLE);
                holder.backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.red_nandos));
                holder.pointsView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.red_nandos));
                Glide.with(context).load(item.getImage())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.imageView);
            } else if (redeemedIds.contains(item.getId())) {
                holder.plusButton.setVisibility(View.GONE);
                holder.failLabel.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);

                Glide.with(context).load(item.getImage())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.imageView);
                holder.pointsView.setTextColor(ContextCompat.getColor(context, R.color.white));

            } else {
                holder.failLabel.setVisibility(View.VISIBLE);
                holder.plusButton.setVisibility(View.VISIBLE);

                Glide.with(context).load(item.getImage())
                        .apply(new RequestOptions()
                                .transform(new GrayscaleTransformation())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.imageView);

                // E.g. cost 50 with userPoints 20 gives 30 needed and "more "; with userPoints 0
                // the word is dropped.
                int pointsNeeded = Integer.parseInt(item.getRedemptionPoints()) - userPoints;
                String moreLabel = userPoints > 0 ? "more " : "";

                String failLabel = PunchCardRewardListDialogFragment.this.getString(R.string.lbl_redeem_insufficient_balance, pointsNeeded, moreLabel, PunchCardApi.chilliLabel(pointsNeeded));
                holder.failLabel.setText(failLabel);
                holder.backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_300));
                holder.pointsView.setTextColor(ContextCompat.getColor(context, R.color.orange));
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
            }
        }

        /**
         * Resets the working balance to the user's stored points and zeroes the spend; counts
         * start from whatever the source items carried when cloned.
         */
        public void setItems(List<PunchRewardItem> items) {
            this.items.clear();
            this.items = copyItems(items);
            this.userPoints = loyaltyUser.getPoints();
            this.purchaseCount = 0;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Compares the working balance, not the stored one; equal counts as affordable, e.g. 30
         * points against a 30-point reward.
         */
        boolean canAfford(int position) {
            return userPoints >= Integer.parseInt(items.get(position).getRedemptionPoints());
        }


        /**
         * The plus button, the minus button and the card's default view all use this holder's
         * single onClick.
         */
        public class RewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView titleView;
            private TextView countView;
            private TextView pointsView;
            private TextView failLabel;
            private TextView label;
            private ImageView plusButton;
            private ImageView minusButton;
            private ImageView imageView;
            private RelativeLayout backgroundView;
            private RelativeLayout selectedView;

            public RewardViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.row_punch_redeem_title);
                countView = itemView.findViewById(R.id.row_punch_redeem_count);
                pointsView = itemView.findViewById(R.id.row_punch_redeem_pts);

                failLabel = itemView.findViewById(R.id.row_punch_redeem_fail_lbl);
                plusButton = itemView.findViewById(R.id.row_punch_redeem_btn_plus);
                minusButton = itemView.findViewById(R.id.row_punch_redeem_btn_minus);
                backgroundView = itemView.findViewById(R.id.row_punch_redeem_bg);
                label = itemView.findViewById(R.id.row_punch_redeem_lbl);
                selectedView = itemView.findViewById(R.id.row_punch_redeem_selected_view);
                imageView = itemView.findViewById(R.id.row_punch_redeem_img);

                plusButton.setOnClickListener(this);
                minusButton.setOnClickListener(this);
                itemView.findViewById(R.id.row_punch_redeem_default_view).setOnClickListener(this);
            }

            /**
             * When the working balance covers the cost, adds one unit, moves the points from
             * balance to spend, marks the id as picked and reports the change. Otherwise only a
             * toast explains the shortfall and nothing changes.
             */
            private void addItem(PunchRewardItem item) {
                int points = Integer.parseInt(item.getRedemptionPoints());
                if (canAfford(getAdapterPosition())) {
                    item.increaseCount();
                    purchaseCount += points;
                    userPoints -= points;

                    redeemedIds.add(item.getId());

                    Logger.logDebug("PunchCardRewardListDialogFragment", "increaseCount: userPointsTotal = " + userPoints + " purchaseCount = " + purchaseCount);
                    // Every row is redrawn because lowering the balance can make any reward
                    // unaffordable.
                    RewardAdapter.this.notifyDataSetChanged();

                    Bundle result = new Bundle();
                    result.putBoolean("is_add_action", true);
                    result.putString("item_id", item.getId());
                    result.putParcelable("item", item);
                    result.putString("user_pts_after_add", String.valueOf(userPoints));
                    // The reported balance is the one after the subtraction, e.g. 100 minus 30
                    // reports "70".
                    callback.onSuccess(result);

                } else {
                    // Same shortfall text as the greyscale card, e.g. cost 80 with 50 left needs
                    // 30 "more ".
                    int pointsNeeded = points - userPoints;
                    String moreLabel = userPoints > 0 ? "more " : "";

                    String failLabel = PunchCardRewardListDialogFragment.this.getString(R.string.lbl_redeem_insufficient_balance, pointsNeeded, moreLabel, PunchCardApi.chilliLabel(pointsNeeded));

                    ToastUtils.show(PunchCardRewardListDialogFragment.this.getContext(), failLabel);
                }
            }

            /**
             * Reverses addItem: one unit less, points back to the balance, and a Bundle with
             * is_add_action false for the fragment's callback.
             */
            private void removeItem(PunchRewardItem item) {
                item.decreaseCount();
                purchaseCount -= Integer.parseInt(item.getRedemptionPoints());
                userPoints += Integer.parseInt(item.getRedemptionPoints());
                // The id stays picked while units of this reward remain.
                if (item.getCount() == 0) {
                    redeemedIds.remove(item.getId());
                }
                Logger.logDebug("PunchCardRewardListDialogFragment", "decreaseCount: userPointsTotal = " + userPoints + " purchaseCount = " + purchaseCount);
                // A higher balance can make other rewards affordable again, so all rows are
                // redrawn.
                RewardAdapter.this.notifyDataSetChanged();


                Bundle result = new Bundle();
                result.putBoolean("is_add_action", false);
                result.putString("item_id", item.getId());
                result.putParcelable("item", item);
                result.putString("user_pts_after_add", String.valueOf(userPoints));
                callback.onSuccess(result);
            }

            @Override
            public void onClick(View v) {
                // Tapping the card body counts as an add, the same as the plus button.
                switch (v.getId()) {
                    case R.id.row_punch_redeem_btn_plus:
                    case R.id.row_punch_redeem_default_view:
                        addItem(items.get(getAdapterPosition()));
                        break;
                    case R.id.row_punch_redeem_btn_minus:
                        removeItem(items.get(getAdapterPosition()));
                        break;
                }
            }
        }
    }
}
