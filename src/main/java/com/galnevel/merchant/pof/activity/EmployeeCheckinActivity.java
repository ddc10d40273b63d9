package com.galnevel.merchant.pof.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.AppDataModel;

/**
 * Tablet screen for employee check-ins: shows the app's check-in label, description and logo, and
 * pops up an EmployeeCheckinDialog with the message of every NEW_CHECKIN push while it is in
 * front. Opened from the dashboard's check-in card; reads the app chosen there from MerchantApp.
 */
public class EmployeeCheckinActivity extends BaseMerchantActivity {

    private static final String logTag = EmployeeCheckinActivity.class.getSimpleName();
    private TextView labelView;
    private TextView descriptionView;
    private ImageView logoView;
    private AppDataModel appData;

    /**
     * GCMMessageHandlingService sends NEW_CHECKIN system-wide with the push's "message" extra.
     */
    private BroadcastReceiver checkinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Logger.logInfo(logTag, "New Checkin Received: " + message);
            EmployeeCheckinDialog.newInstance(appData.getEmpCheckinLabel(), message)
                    .show(getFragmentManager(), "checkin");
        }
    };

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.act_employee_checkin);
    }

    @Override
    protected void initViews() {
        labelView = (TextView) findViewById(R.id.act_emp_checkin_label);
        descriptionView = (TextView) findViewById(R.id.act_emp_checkin_desc);
        logoView = (ImageView) findViewById(R.id.act_emp_checkin_logo);
    }

    @Override
    protected void initData() {
        appData = app.getAppDataModel();
        labelView.setText(appData.getEmpCheckinLabel());
        descriptionView.setText(appData.getEmpCheckinDesc());
        Glide.with(this).load(appData.getEmpCheckinlogoUrl())
                .apply(new RequestOptions().placeholder(R.drawable.no_image_logo).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(logoView);
    }

    @Override
    protected void onAppResume() {
        // Registered only while the screen is in front, like the order and reservation alerts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEW_CHECKIN");
        registerReceiver(checkinReceiver, filter);
    }

    @Override
    protected void onAppPause() {
        unregisterReceiver(checkinReceiver);
    }
}
