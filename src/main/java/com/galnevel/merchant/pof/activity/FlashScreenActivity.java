package com.galnevel.merchant.pof.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.merchant.BaseMerchantActivity;

/**
 * Full-screen alert for a new order or reservation, opened by MerchantHelper.handleNewOrder and
 * handleNewReservation for result (request code 1). Extras: "RESERVATION" (true for a
 * reservation, else an order), "LOCATION_ID" and "LOCATION_NAME" (the text "null" when the push
 * had none) and "is_self" (true when the screen that lists such items opened it).
 * It stays until the user taps the screen or presses Back; the result is then RESULT_OK with
 * the long extra "TIME" (when the alert was dismissed). When not opened by the
 * listing screen, it opens the orders or reservations screen for that location on its way out.
 */
public class FlashScreenActivity extends BaseMerchantActivity {

    private boolean isSelf;
    private boolean isReservation;
    private String locationId;
    private String locationName;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.act_flash_screen);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra("is_self", false);
        isReservation = intent.getBooleanExtra("RESERVATION", false);
        locationId = intent.getStringExtra("LOCATION_ID");
        locationName = intent.getStringExtra("LOCATION_NAME");

        TextView titleText = (TextView) findViewById(R.id.flash_screen_title);
        TextView messageText = (TextView) findViewById(R.id.flash_screen_message);

        String place = isSet(locationName) ? locationName : getString(R.string.flash_location_unknown);
        titleText.setText(isReservation ? R.string.flash_title_new_reservation : R.string.flash_title_new_order);
        messageText.setText(getString(isReservation ? R.string.flash_msg_new_reservation : R.string.flash_msg_new_order, place));

        findViewById(R.id.flash_screen_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onAppResume() {
    }

    @Override
    protected void onAppPause() {
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Returns the dismissal time and, when another screen opened this alert, shows the orders or
     * reservations of the location.
     */
    private void close() {
        Intent result = new Intent();
        result.putExtra("TIME", System.currentTimeMillis());
        setResult(RESULT_OK, result);

        if (!isSelf) {
            Intent screen = new Intent(this, isReservation ? MerchantAppReservationsActivity.class : MerchantAppOrdersActivity.class);
            if (isSet(locationId)) {
                screen.putExtra("LOCATION_ID", locationId);
            }
            if (isSet(locationName)) {
                screen.putExtra("LOCATION_NAME", locationName);
            } else if (!isSet(locationId)) {
                screen.putExtra("LOCATION_NAME", "All Locations");
            }
            startActivity(screen);
        }
        finish();
    }

    /** MerchantHelper writes a missing extra as the text "null". */
    private static boolean isSet(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }
}
