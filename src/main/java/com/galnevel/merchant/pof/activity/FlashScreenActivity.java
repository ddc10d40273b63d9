package com.galnevel.merchant.pof.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.merchant.BaseMerchantActivity;

/**
 * Full-screen alert for a new order or reservation, opened by MerchantHelper.handleNewOrder and
 * handleNewReservation for result (request code 1). Extras: "RESERVATION" (true for a
 * reservation, else an order), "LOCATION_ID" and "LOCATION_NAME" (the text "null" when the push
 * had none) and "is_self" (true when the screen that lists such items opened it).
 * The alarm sound plays until the user taps the screen or presses Back; the result is then
 * RESULT_OK with the long extra "TIME" (when the alert was dismissed). When not opened by the
 * listing screen, it opens the orders or reservations screen for that location on its way out.
 */
public class FlashScreenActivity extends BaseMerchantActivity {

    private static final String logTag = FlashScreenActivity.class.getSimpleName();
    private boolean isSelf;
    private boolean isReservation;
    private String locationId;
    private String locationName;
    private Ringtone ringtone;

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
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
    }

    @Override
    protected void onAppResume() {
        if (ringtone != null && !ringtone.isPlaying()) {
            try {
                ringtone.play();
            } catch (RuntimeException e) {
                // The alert stays on screen without sound.
                Logger.logError(logTag, "alarm sound not played", e);
            }
        }
    }

    @Override
    protected void onAppPause() {
        stopSound();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Stops the sound, returns the dismissal time and, when another screen opened this alert,
     * shows the orders or reservations of the location.
     */
    private void close() {
        stopSound();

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

    private void stopSound() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    /** MerchantHelper writes a missing extra as the text "null". */
    private static boolean isSet(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }
}
