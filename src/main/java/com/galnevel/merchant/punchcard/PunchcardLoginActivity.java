/*
 * Reads a country code and a mobile number, checks them, and looks up the loyalty customer through
 * PunchCardApi.findLoyaltyUser. The country code is filled in from the store's location when the
 * screen first loads. Each field shows its own error on its TextInputLayout, and the lookup is
 * sent only when both fields pass. What the callback returns decides the next screen, and the
 * mobile field is emptied before that screen opens.
 */
package com.galnevel.merchant.punchcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import com.roche.checkin.R;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.LoyaltyUser;
import com.galnevel.merchant.model.location.LocationDataModel;

/**
 * Finds the punch-card customer by country code and mobile number. A known customer becomes the
 * current one and opens the punch-card dashboard; a new number opens the sign-up with "mobile_no"
 * and "countrycode". The screen stays underneath, ready for the next customer.
 */
public class PunchcardLoginActivity extends BaseMerchantActivity {

    /**
     * Inputs are read in findCustomer; the layouts show and clear their errors.
     */
    private AppCompatEditText countryCodeInput, mobileInput;
    private TextInputLayout countryCodeLayout, mobileLayout;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.act_merc_punchcard_login);
    }

    @Override
    protected void initViews() {
        countryCodeLayout = (TextInputLayout) findViewById(R.id.act_punch_login_til_country);
        countryCodeInput = (AppCompatEditText) findViewById(R.id.act_punch_login_et_country);
        mobileLayout = (TextInputLayout) findViewById(R.id.act_punch_login_til_mobile);
        mobileInput = (AppCompatEditText) findViewById(R.id.act_punch_login_et_mobile);

        findViewById(R.id.act_punch_login_btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findCustomer();
            }
        });

        findViewById(R.id.act_punch_login_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The store's country gives the default calling code.
        LocationDataModel location = PunchCardApi.getLocation(this);
        if (location != null && location.getCountry() != null) {
            // This is only a default; the staff can edit it before searching.
            countryCodeInput.setText(location.getCountry().getCallingCode());
        }
    }

    @Override
    protected void onAppResume() {
        // Unused
    }

    @Override
    protected void onAppPause() {
        // Unused
    }

    private void findCustomer() {
        // Every "+" is removed after trimming, so " +44 " becomes "44".
        final String countryCode = countryCodeInput.getText().toString().trim().replace("+", "");
        final String mobile = mobileInput.getText().toString().trim();

        // The emptiness test comes first because TextUtils.isDigitsOnly returns true for an empty
        // string.
        if (TextUtils.isEmpty(countryCode) || !TextUtils.isDigitsOnly(countryCode)) {
            UiUtils.setInputError(countryCodeLayout, true, getString(R.string.error_msg_invalid_country_code));
            return;
        }
        // Errors are cleared on each pass so a field that has been corrected loses its old
        // message; the mobile field is checked only once the country code passes.
        UiUtils.setInputError(countryCodeLayout, false, null);

        if (!CommonUtils.isValidPhone(mobile, this)) {
            UiUtils.setInputError(mobileLayout, true, getString(R.string.error_msg_invalid_mobile));
            return;
        }
        UiUtils.setInputError(mobileLayout, false, null);
        // The keyboard is hidden before the request goes out.
        UiUtils.hideKeyboard(this);

        PunchCardApi.findLoyaltyUser(this, countryCode, mobile, new ProgressCallback() {
            @Override
            public void onSuccess(Object successObject) {
                // On success the callback hands back a LoyaltyUser.
                LoyaltyUser user = (LoyaltyUser) successObject;
                // The number is cleared for the next customer once this one moves on.
                mobileInput.setText("");
                if (user.isNewUser()) {
                    Intent intent = new Intent(PunchcardLoginActivity.this, PunchcardSignUpActivity.class);
                    intent.putExtra("mobile_no", mobile);
                    intent.putExtra("countrycode", countryCode);
                    startActivity(intent);
                } else {
                    // The found customer is stored on the app before the dashboard opens, so it
                    // has a customer to show.
                    app.setLoyaltyUser(user);
                    startActivity(new Intent(PunchcardLoginActivity.this, PunchcardDashboardActivity.class));
                }
            }

            @Override
            public void onError(Object errorObject) {
                // Errors arrive as a message string and are shown as a toast; the fields keep
                // their contents for another try.
                ToastUtils.show(PunchcardLoginActivity.this, (String) errorObject);
            }
        });
    }
}
