/*
 * Shows the current loyalty customer and runs the earn and redeem flows against PunchCardApi.
 * showCustomer reads the stored customer again on first load and on every resume, so changes made
 * by other screens show up when this one returns. An earn goes from the earn dialog's Bundle to
 * earn(), then to PunchCardApi.earnPoints, then to a success dialog, and only after that to the
 * stored balance. A redemption ends in showRedeemOtpDialog, which writes the new balance and opens
 * the status dialog. Earn dialogs use the platform fragment manager; reward, code and status
 * dialogs use the support one.
 */
package com.galnevel.merchant.punchcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.BaseAPIResponseObjectModel;
import com.galnevel.merchant.model.LoyaltyUser;
import com.galnevel.merchant.model.PunchRedeemResponse;
import com.galnevel.merchant.model.location.LocationDataModel;
import com.galnevel.merchant.model.location.Loyality;

/**
 * The current customer's punch card: name and points, with earn, redeem and history. A finished
 * redemption closes this screen (the status dialog finishes its host) and the customer search
 * shows again.
 */
public class PunchcardDashboardActivity extends BaseMerchantActivity {

    /**
     * Set once in initViews; showCustomer writes all four each time it runs.
     */
    private TextView nameView, mobileView, pointsView, pointsLabelView;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.act_merc_punchcard_dashboard);
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById(R.id.act_punch_dash_name);
        mobileView = (TextView) findViewById(R.id.act_punch_dash_mobile);
        pointsView = (TextView) findViewById(R.id.act_punch_dash_points);
        pointsLabelView = (TextView) findViewById(R.id.act_punch_dash_points_lbl);

        findViewById(R.id.act_punch_dash_btn_earn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEarnDialog();
            }
        });

        findViewById(R.id.act_punch_dash_btn_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reward picker on the support fragment manager; the redemption it
                // starts comes back through showRedeemOtpDialog.
                new PunchCardRewardListDialogFragment().show(getSupportFragmentManager(), "reward_list_dialog");
            }
        });

        findViewById(R.id.act_punch_dash_btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen opens on top of this one; coming back triggers onAppResume,
                // which refreshes the customer.
                startActivity(new Intent(PunchcardDashboardActivity.this, PunchcardRedeemHistory.class));
            }
        });

        findViewById(R.id.act_punch_dash_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing drops back to the screen underneath, which is the customer search when
                // the dashboard was opened from there.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        showCustomer();
    }

    @Override
    protected void onAppResume() {
        // Reloading on resume picks up balance changes made while another screen was on top.
        showCustomer();
    }

    @Override
    protected void onAppPause() {
        // Unused
    }

    private void showCustomer() {
        LoyaltyUser user = PunchCardApi.getLoyaltyUser(this);
        // The last name falls back to "" and the result is trimmed, so a first name of "Ana" with
        // no last name shows "Ana" rather than "Ana ".
        nameView.setText(String.format("%s %s", user.getFirstName(), user.getLastName() != null ? user.getLastName() : "").trim());
        mobileView.setText(PunchCardApi.getFullMobile(app));
        pointsView.setText(String.valueOf(user.getPoints()));
        // The label beside the count comes from PunchCardApi.chilliLabel and depends on the points
        // value.
        pointsLabelView.setText(PunchCardApi.chilliLabel(user.getPoints()));
    }

    // Several visits at once are allowed where the store's loyalty card is multi-use.
    private boolean isBulkEnabled() {
        LocationDataModel location = PunchCardApi.getLocation(this);
        // A missing location or card list counts as not multi-use.
        if (location != null && location.getLoyality() != null) {
            for (Loyality card : location.getLoyality()) {
                // Boolean.TRUE.equals treats a null multiUse flag as false; one multi-use card is
                // enough to return true.
                if (Boolean.TRUE.equals(card.getMultiUse())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showEarnDialog() {
        // The earn dialog is told whether to offer a bulk visit count.
        new PunchEarnChilliDialog(new ProgressCallback() {
            @Override
            public void onSuccess(Object data) {
                Bundle values = (Bundle) data;
                // Any key missing from the Bundle reaches earn as null.
                earn(values.getString("amount"), values.getString("order_id"), values.getString("bulk_visit_count"));
            }

            @Override
            public void onError(Object data) {

            }
        }, isBulkEnabled()).show(getFragmentManager(), "earn_dialog");
    }

    private void earn(String amount, String orderId, String bulkVisitCount) {
        PunchCardApi.earnPoints(this, amount, orderId, bulkVisitCount, new ProgressCallback() {
            @Override
            public void onSuccess(Object successObject) {
                BaseAPIResponseObjectModel response = (BaseAPIResponseObjectModel) successObject;
                JsonObject data = response.getData();

                // The success dialog adds the earned points to the stored balance while it binds,
                // so the stored customer gets the new balance only after that.
                new PunchEarnSuccessDialog(null, response.getMessage(), data.get("points_earned").getAsString())
                        .show(getFragmentManager(), "earn_success_dialog");
                // Without this flush, the dialog could bind after setPoints below and add the
                // earned points to a balance that already includes them.
                getFragmentManager().executePendingTransactions();

                // The server's points_balance replaces the stored figure rather than being added
                // to it.
                PunchCardApi.getLoyaltyUser(PunchcardDashboardActivity.this).setPoints(data.get("points_balance").getAsInt());
                showCustomer();
            }

            @Override
            public void onError(Object errorObject) {
                ToastUtils.show(PunchcardDashboardActivity.this, (String) errorObject);
            }
        });
    }

    /**
     * Asks for the one-time code of a requested redemption and shows how it ended.
     */
    void showRedeemOtpDialog(PunchRedeemResponse redeemResponse) {
        new PunchRedeemOtpDialog(new ProgressCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseAPIResponseObjectModel response = (BaseAPIResponseObjectModel) data;
                // Gson maps the response's data object onto PunchRedeemResponse.
                PunchRedeemResponse redeemed = new Gson().fromJson(response.getData(), PunchRedeemResponse.class);

                // transaction_status 1 is a completed redemption; anything else was refused.
                if (redeemed.getTransactionStatus() == 1) {
                    // The balance arrives as text and is parsed with Integer.parseInt before it is
                    // stored, so the dashboard is refreshed before the status dialog opens.
                    PunchCardApi.getLoyaltyUser(PunchcardDashboardActivity.this).setPoints(Integer.parseInt(redeemed.getPointsBalance()));
                    showCustomer();
                    // Only a completed redemption passes its redeem id to the status dialog.
                    new PunchRedeemStatusDialog(null, true, response.getMessage(), redeemed.getRedeemId())
                            .show(getSupportFragmentManager(), "redeem_status_dialog");
                } else {
                    new PunchRedeemStatusDialog(null, false, response.getMessage())
                            .show(getSupportFragmentManager(), "redeem_status_dialog");
                }
            }

            @Override
            public void onError(Object data) {

            }
        }, redeemResponse).show(getSupportFragmentManager(), "redeem_otp_dialog");
    }
}
