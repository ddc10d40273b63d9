/*
 * Shows one reservation and lets the merchant confirm or reject it. onResume reads the
 * RESERVATION_ID extra once, and fetchReservation sends it to the info endpoint. handleResponse
 * then parses the reply, fills the text views, sets up the toolbar, and shows either a status
 * badge or the confirm/reject bar. The accept and decline buttons open a confirmation dialog, and
 * its OK button posts the new status and the reservation id to the status endpoint. handleResponse
 * then shows the server message in a toast and closes the screen. The shared action field tells
 * handleResponse which request the reply belongs to.
 */
package com.galnevel.merchant.pof.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.DateUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.SessionHolder;
import com.galnevel.merchant.model.MerchantReservationDetail;
import com.galnevel.merchant.model.MessageTypeInOrderDetailsEnum;
import com.galnevel.merchant.pof.MerchantHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MerchantAppReservationDetailsActivity extends BaseMerchantActivity implements View.OnClickListener {


    private Button acceptButton, declineButton;
    private MerchantReservationDetail reservation;
    /**
     * Stays -1 until onResume parses an id, and onResume only fetches when the parsed id is not
     * -1.
     */
    private int reservationId = -1;
    // 1 = fetching details, 2 = changing status
    private short action = -1;
    private MessageTypeInOrderDetailsEnum messageType;
    private String message = "";
    private short newStatus = 0;

    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onAppResume() {
        // Order and reservation broadcasts are received only between this registration and the
        // matching removal in onAppPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("New_Order");
        filter.addAction("New_Reservation");
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onAppPause() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_reservation_details);

        // Setting this static flag at creation makes the dialog messages, the status request and
        // populateDetails all take their reservation branch on this screen.
        MerchantAppLocationsActivity.isPrfMode = true;

        acceptButton = (Button) findViewById(R.id.acceptButton);
        declineButton = (Button) findViewById(R.id.declineButton);
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(SessionHolder.appName);

        // Every click sets action to 2, so the next reply that handleResponse receives is treated
        // as a status change.
        action = 2;

        final RequestBuilder requestBuilder = new RequestBuilder();

        switch (v.getId()) {
            // The icon id closes the screen without a dialog, and the check below skips the dialog
            // for it.
            case R.id.icon:
                MerchantAppReservationDetailsActivity.this.finish();
                break;
            case R.id.acceptButton:
                messageType = MessageTypeInOrderDetailsEnum.CONFIRM;
                // The status values are the same ones updateStatusView reads back: "1" shows
                // CONFIRMED, and "-1" shows DECLINED.
                requestBuilder.addParam("status", "1");
                newStatus = 1;

                if (MerchantAppLocationsActivity.isPrfMode) {
                    adb.setMessage(getString(R.string.are_you_sure_you_want_to) + " confirm the reservation?");
                }
                break;
            case R.id.declineButton:
                messageType = MessageTypeInOrderDetailsEnum.REJECT;
                requestBuilder.addParam("status", "-1");
                newStatus = -1;

                if (MerchantAppLocationsActivity.isPrfMode) {
                    adb.setMessage(getString(R.string.are_you_sure_you_want_to) + " reject the reservation?");
                }
                break;
            default:
                messageType = MessageTypeInOrderDetailsEnum.ERROR;
                break;
        }

        if (v.getId() != R.id.icon) {

            adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The network check runs when OK is pressed; when offline, only a toast
                    // appears and nothing is sent.
                    if (NetworkUtils.isNetworkAvailable(MerchantAppReservationDetailsActivity.this)) {

                        ProgressCallback callback = new ProgressCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                handleResponse(result.toString());
                            }

                            @Override
                            public void onError(Object result) {

                            }
                        };
                        if (MerchantAppLocationsActivity.isPrfMode) {

                            // The reservation id is added when OK is pressed, so the request
                            // carries both the status chosen by the button and the id parsed in
                            // onResume.
                            requestBuilder.addParam("reservation_id", "" + reservationId);
                            app.executeWithActivity(MerchantAppReservationDetailsActivity.this, "https://api.merchant-backend.example/reservations/set_reservation_status.json", callback, requestBuilder);

                        }

                    } else {
                        Toast.makeText(MerchantAppReservationDetailsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            adb.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            adb.show();
        }
    }

    private void setupToolbar() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.act_merchant_resv_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// show back button
        getSupportActionBar().setTitle(R.string.lbl_screen_reservations);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantAppReservationDetailsActivity.this.finish();
            }
        });
    }

    private void updateStatusView (){

        final TextView statusTextView = (TextView) findViewById(R.id.act_merchant_resv_status_badge);
        // Both buttons are restyled as confirm and reject before the status is checked, even in
        // cases where the bar ends up hidden.
        acceptButton.setTextColor(ContextCompat.getColor(this, R.color.app_color_shade_toolbar_text));
        declineButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        ColorStateList acceptTint = ContextCompat.getColorStateList(this, R.color.colorPrimary);
        ColorStateList declineTint = ContextCompat.getColorStateList(this, R.color.app_color_shade_toolbar_text);
        ViewCompat.setBackgroundTintList(acceptButton, acceptTint);
        ViewCompat.setBackgroundTintList(declineButton, declineTint);
        acceptButton.setText(getString(R.string.confirm));
        declineButton.setText(getString(R.string.reject));

        int statusBadgeBackground ;
        if(reservation != null) {

            // A status of "-1" or "2" shows a grey DECLINED badge, and "1" shows a green CONFIRMED
            // badge; in both cases the bottom bar is hidden. A status of "0" shows the bar and
            // leaves the badge as it was, and any other value changes nothing.
            if (reservation.getDetails().getStatus().equalsIgnoreCase("-1") ||
                    reservation.getDetails().getStatus().equalsIgnoreCase("2")) {

                statusTextView.setText("DECLINED");
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.grey_500));

                statusBadgeBackground = R.drawable.shape_rectangular_stroke_grey;

            } else if (reservation.getDetails().getStatus().equalsIgnoreCase("1")) {

                statusTextView.setText("CONFIRMED");
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.green_500));

                statusBadgeBackground = R.drawable.shape_rectangular_stroke_green;

            } else if (reservation.getDetails().getStatus().equalsIgnoreCase("0")) {

                findViewById(R.id.bottomBarLL).setVisibility(View.VISIBLE);
                return;

            } else {

                return;
            }
            // This point is reached only by the DECLINED and CONFIRMED branches, so
            // statusBadgeBackground is always assigned by then.
            statusTextView.setBackground(ContextCompat.getDrawable(this, statusBadgeBackground));
            findViewById(R.id.bottomBarLL).setVisibility(View.GONE);
            statusTextView.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast is routed by its action to the matching MerchantHelper handler; this
            // screen's own views are not touched.
            if (intent.getAction().equals("New_Reservation")) {

                MerchantHelper.handleNewReservation(MerchantAppReservationDetailsActivity.this, intent);

            } else {

                MerchantHelper.handleNewOrder(MerchantAppReservationDetailsActivity.this, intent);
            }
        }
    };

    private void fetchReservation() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Setting action to 1 before sending makes handleResponse parse the reply as
            // reservation details. For example, reservationId 42 is sent as the param id "42".
            action = 1;
            RequestBuilder requestBuilder = new RequestBuilder()
                    .addParam("id", reservationId + "");

            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse(result.toString());
                }

                @Override
                public void onError(Object result) {

                }
            };

            app.executeWithActivity(this, "https://api.merchant-backend.example/reservations/get_reservation_info.json", callback, requestBuilder);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleResponse(String response) {
        // The reply is expected to hold a "result" object with "status", plus "data" or "message"
        // fields. A null response is ignored without any message.
        Logger.logVerbose("Order111", "Order111 " + response);
        if (response != null) {
            try {
                JSONObject resultJO = new JSONObject(response).getJSONObject("result");
                String status = resultJO.getString("status");

                // Any status other than "1" shows the server's "message" in a toast and leaves the
                // screen as it is.
                if (status != null && status.equalsIgnoreCase("1")) {
                    switch (action) {
                        case 1:
                            try {
                                // Gson maps the "data" object onto MerchantReservationDetail.
                                // populateDetails runs first, then setupToolbar, then
                                // updateStatusView, which reads the same reservation.
                                reservation = new Gson().fromJson(resultJO.getJSONObject("data").toString(), MerchantReservationDetail.class);
                                if(action == 2){
                                    throw new JSONException("need to be removed");
                                }
                                populateDetails();
                                setupToolbar();
                                updateStatusView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case 2:
                            // This relies on the reservation loaded by an earlier fetch. For
                            // example, id 42 with the message "Updated" shows " Request #42 :
                            // Updated" before the screen closes.
                            Toast.makeText(this, " Request #" + reservation.getDetails().getId() + " : " + resultJO.getString("message"), Toast.LENGTH_SHORT).show();
                            MerchantAppReservationDetailsActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(this, resultJO.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void populateDetails() {

        TextView nameTxtView, reasonTxtView, phoneTxtView, emailTxtView, bookingDateTxtView,
                locTxtView, countTxtView, instrnTxtView, bookedonTxtView, requestIdTxtView;

        nameTxtView = (TextView) findViewById(R.id.act_merchant_resv_name);
        phoneTxtView = (TextView) findViewById(R.id.act_merchant_resv_phone);
        emailTxtView = (TextView) findViewById(R.id.act_merchant_resv_email);
        bookingDateTxtView = (TextView) findViewById(R.id.act_merchant_resv_booking);
        locTxtView = (TextView) findViewById(R.id.act_merchant_resv_location);
        countTxtView = (TextView) findViewById(R.id.act_merchant_resv_count);
        reasonTxtView = (TextView) findViewById(R.id.act_merchant_resv_reason);
        instrnTxtView = (TextView) findViewById(R.id.act_merchant_resv_instrn);
        bookedonTxtView = (TextView) findViewById(R.id.act_merchant_resv_lbl_book_date);
        requestIdTxtView = (TextView) findViewById(R.id.act_merchant_resv_id);

        if (MerchantAppLocationsActivity.isPrfMode) {

            // The created and booking timestamps are both formatted with the pattern "dd MMM yy -
            // hh:mm aa".
            bookedonTxtView.setText(getString(R.string.label_formatter_2_places, "Booked On ", DateUtils.formatTimestamp(reservation.getDetails().getCreated(), "dd MMM yy - hh:mm aa")));
            nameTxtView.setText(reservation.getDetails().getName());
            countTxtView.setText(reservation.getDetails().getNoOfPersons());
            emailTxtView.setText(reservation.getDetails().getEmail());
            phoneTxtView.setText(reservation.getDetails().getPhone());
            reasonTxtView.setText(reservation.getDetails().getOccasion());
            locTxtView.setText(reservation.getLocation().getName());

            // label_formatter_2_places joins "#" and the reservation id into the request id label.
            requestIdTxtView.setText(getString(R.string.label_formatter_2_places, "#", reservation.getDetails().getId()));

            bookingDateTxtView.setText(DateUtils.formatTimestamp(reservation.getDetails().getDate(), "dd MMM yy - hh:mm aa"));

            // Instructions that are null, or the literal text "null", are skipped, so the view
            // keeps the text it already had.
            if (reservation.getDetails().getSpecialInstructions() != null && !reservation.getDetails().getSpecialInstructions().equalsIgnoreCase("null")) {

                instrnTxtView.setText(reservation.getDetails().getSpecialInstructions());

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is removed after it is read, so later resumes, such as after the dialog
        // closes, do not fetch again. Integer.parseInt throws on a value that is not a number.
        if (getIntent().hasExtra("RESERVATION_ID")) {
            reservationId = Integer.parseInt(getIntent().getStringExtra("RESERVATION_ID"));
            getIntent().removeExtra("RESERVATION_ID");
            if (reservationId != -1)
                fetchReservation();
        }
    }
}
