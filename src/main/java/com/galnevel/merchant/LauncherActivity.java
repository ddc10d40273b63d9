/*
 * Entry screen that shows its layout, starts the merchant login screen and finishes itself at
 * once; logout in BaseMerchantActivity restarts the app here in a fresh task, and the empty hook
 * methods leave nothing else to set up.
 */
package com.galnevel.merchant;

import android.content.Intent;
import android.os.Bundle;

import com.roche.checkin.R;
import com.galnevel.merchant.pof.activity.MerchantAppLoginActivity;

public class LauncherActivity extends BaseMerchantActivity {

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

    }

    @Override
    protected void onAppPause() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        Intent intent = new Intent(this, MerchantAppLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


}
