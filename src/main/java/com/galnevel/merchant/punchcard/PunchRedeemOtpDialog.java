/*
 * Confirms a punch-card reward redemption by having the merchant enter a bill number and a 4-digit
 * OTP sent to the customer. Submitting builds an order id and calls
 * PunchCardApi.validateRedemption with the OTP and the reward and transaction ids from the
 * PunchRedeemResponse. A status 200 reply is passed to the outer callback, and an error clears the
 * OTP for another try. A countdown started in onResume and stopped in onPause ticks a counter once
 * a second and hides the resend overlay when it reaches zero. The counter and the response survive
 * recreation through onSaveInstanceState and onCreate, while the callback does not.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.MerchantApp;
import com.galnevel.merchant.model.BaseAPIResponseObjectModel;
import com.galnevel.merchant.model.PunchRedeemResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PunchRedeemOtpDialog extends DialogFragment {

    private Context context;
    private TextView titleText;
    private TextView phoneText;
    private ProgressCallback callback;
    private ImageButton submitButton;
    private boolean enabled = true;
    private long delayMillis = 10000;
    private View resendViaMessageView;
    private View retryWithCallView;
    /**
     * Seconds left before the resend overlay hides. The value is saved across recreation under
     * "BUNDLE_KEY_COUNTER", and the redeem response under "BUNDLE_KEY_REDEEM".
     */
    private int counter = 20;
    /**
     * Replaced on every startCountdown call, because a java.util.Timer cannot schedule again once
     * canceled.
     */
    Timer timer;
    private View resendOverlay;
    private TextView resendLabel;
    private PunchRedeemResponse redeemResponse;


    /**
     * Formats the current day, month and four-digit year as eight digits with no separators, in
     * the default time zone, for the middle part of the order id.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
    private AppCompatEditText billNumberInput;
    private TextInputLayout billNumberLayout;
    private TextInputLayout otpLayout;
    private AppCompatEditText otpInput;
    private View clearView;
    /**
     * Read in onCreate, which runs before onCreateView, so bindViews sees it when deciding whether
     * to show the call-retry option.
     */
    private boolean voiceEnabled;


    public PunchRedeemOtpDialog() {
        super();
    }

    /**
     * redeemResponse must not be null when submit runs, since its reward and transaction ids go
     * into the request.
     */
    @SuppressLint("ValidFragment")
    public PunchRedeemOtpDialog(ProgressCallback callback, PunchRedeemResponse redeemResponse) {
        this.callback = callback;
        this.redeemResponse = redeemResponse;
    }

    private void submitRedeem() {
        // Taken as typed, without trimming.
        String billNumber = billNumberInput.getText().toString();
        // The host activity must be a BaseMerchantActivity for this cast and for the request
        // below.
        String locationId = PunchCardApi.getLocation((BaseMerchantActivity) getActivity()).getId();
        String date = dateFormat.format(new Date());
        // Order id is built as <location id>_<ddMMyyyy>_<bill number>
        String orderId = locationId + "_" + date + "_" + billNumber;
        // Ids are sent as strings; for location 42 and bill 901 the order id is 42_, then the
        // eight date digits, then _901.
        PunchCardApi.validateRedemption((BaseMerchantActivity) context, otpInput.getText().toString(), String.valueOf(redeemResponse.getRewardId()), String.valueOf(redeemResponse.getTransactionId()), orderId, new ProgressCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseAPIResponseObjectModel response = (BaseAPIResponseObjectModel) object;
                ToastUtils.show(context, response.getMessage());
                // The outer callback is notified only on status 200, and at most once. The dialog
                // closes for any response that reaches onSuccess.
                if (response.getStatus() == 200 && callback != null) {
                    callback.onSuccess(response);
                    callback = null;
                }
                dismiss();
            }

            @Override
            public void onError(Object errorMessage) {
                // Clearing the OTP fires the text watcher with length 0, which does not
                // auto-submit, so the user types the code again.
                otpInput.setText("");
                ToastUtils.show(context, (String) errorMessage);
            }
        });
    }

    private void startCountdown() {
        // onResume can run several times, so any earlier timer is stopped first to keep a single
        // countdown running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to a view moves the counter change and label update onto the main thread
                // that owns the views.
                submitButton.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 20, the twentieth tick brings the counter to 0, stops the
                        // timer and hides the overlay.
                        counter--;
                        if (counter == 0) {
                            timer.cancel();
                        }
                        updateCountdownLabel();
                    }
                });
            }
        }, 1000, 1000);
    }

    private void updateCountdownLabel() {
        // The label breaks onto two lines, for example "Retry in 12" over "seconds".
        if (counter > 0) {
            resendLabel.setText(String.format("Retry in %d \n seconds", counter));
        } else {
            // Nothing in this class makes the overlay visible again.
            resendOverlay.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.dialogue_loyalty_otp_title);
        phoneText = (TextView) view.findViewById(R.id.dialogue_loyalty_otp_phone);
        submitButton = (ImageButton) view.findViewById(R.id.dialogue_loyalty_otp_btn_submit);
        resendViaMessageView = view.findViewById(R.id.view_otp_resend_via_message);
        retryWithCallView = view.findViewById(R.id.view_otp_retry_with_call);
        resendOverlay = view.findViewById(R.id.resend_ovelay);
        resendLabel = (TextView) view.findViewById(R.id.resend_overlay_text_label);
        titleText = (TextView) view.findViewById(R.id.dialogue_loyalty_otp_title);
        billNumberInput = (AppCompatEditText) view.findViewById(R.id.dialogue_mer_punch_bill_number);
        billNumberLayout = (TextInputLayout) view.findViewById(R.id.dialogue_mer_punch_til_bill_number);
        otpLayout = (TextInputLayout) view.findViewById(R.id.dialogue_mer_punch_til_otp);
        otpInput = (AppCompatEditText) view.findViewById(R.id.dialogue_mer_punch_et_otp);
        clearView = view.findViewById(R.id.dialogue_mer_punch_view_otp_clear);

        // Assumes the application object is a MerchantApp.
        phoneText.setText(PunchCardApi.getFullMobile((MerchantApp) getActivity().getApplicationContext()));

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the OTP reaches exactly four characters and a bill number is present;
                // with the bill number empty the user must tap submit.
                if (s.length() == 4 && !TextUtils.isEmpty(billNumberInput.getText())) {
                    //auto submit the code
                    submitButton.performClick();
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpInput.setText("");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpInput.getText().toString();
                // The bill number is checked before the OTP, with both a toast and a field error.
                if (TextUtils.isEmpty(billNumberInput.getText())) {
                    ToastUtils.show(context, "Please enter a valid bill number");
                    billNumberLayout.setErrorEnabled(true);
                    billNumberLayout.setError("Please enter a valid bill number");
                    return;
                }
                billNumberLayout.setErrorEnabled(false);
                billNumberLayout.setError("");
                // Codes shorter than four characters are rejected here, so auto-submit and a
                // manual tap follow the same rule.
                if (TextUtils.isEmpty(otp) || otp.length() < 4) {
                    otpLayout.setErrorEnabled(true);
                    otpLayout.setError("Please fill complete OTP. Press CLEAR to re-enter");
                    return;
                } else {
                    submitRedeem();
                }
            }
        });
        resendViaMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new code by text message.
                requestOtp(false);
            }
        });
        retryWithCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new code by voice call, an option shown only when voiceEnabled is
                // set.
                requestOtp(true);
            }
        });
        // Shows the starting value at once, which after recreation is the restored counter rather
        // than 20.
        resendLabel.setText(String.format("Retry in %d \n seconds", counter));
        retryWithCallView.setVisibility(voiceEnabled ? View.VISIBLE : View.GONE);

    }

    private void requestOtp(boolean retryWithCall) {
        // Sends the stored user's mobile and country code with channel "voice" or "text"; either
        // result is only shown as a toast, and the countdown is not restarted.
        PunchCardApi.retryOtp((BaseMerchantActivity) context, PunchCardApi.getLoyaltyUser(context)
                .getMobile(), PunchCardApi.getLoyaltyUser(context).getCountrycode(), retryWithCall ? "voice" : "text"
                , new ProgressCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseAPIResponseObjectModel responseObjectModel = (BaseAPIResponseObjectModel) object;
                        ToastUtils.show(context, responseObjectModel.getMessage());
                    }

                    @Override
                    public void onError(Object object) {
                        ToastUtils.show(context, (String) object);

                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_punchcard_otp, null);
        bindViews(view);
        // The bill number gets focus first because OTP auto-submit only fires once a bill number
        // is present.
        billNumberInput.setFocusableInTouchMode(true);
        billNumberInput.requestFocus();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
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
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.nandos_dialog);
        // Restores the countdown position and the response needed for submission; the callback is
        // not saved, so after recreation a success does not notify the caller.
        if (savedInstanceState != null) {
            counter = savedInstanceState.getInt("BUNDLE_KEY_COUNTER", 20);
            redeemResponse = savedInstanceState.getParcelable("BUNDLE_KEY_REDEEM");
        }
        // The host activity must be a BaseMerchantActivity, whose app field supplies the voice OTP
        // setting.
        voiceEnabled = ((BaseMerchantActivity) getActivity()).app.getAppDataModel().isvoiceOTPProviderEnabled();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back drops the callback without calling it and dismisses.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (callback != null) {
                    callback = null;
                }
                PunchRedeemOtpDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
        // Stops framework cancels; the onBackPressed override above still closes the dialog.
        setCancelable(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        outState.putInt("BUNDLE_KEY_COUNTER", counter);
        // The response must be Parcelable to be saved here and read back with getParcelable.
        outState.putParcelable("BUNDLE_KEY_REDEEM", redeemResponse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Casts the stored context, the host activity, to hide the soft keyboard.
        UiUtils.hideKeyboard((Activity) context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown goes on from the counter's current value; a pause at 12 resumes at 12.
        startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the timer from ticking while the dialog is not in front, so the
        // counter holds its value.
        if (timer != null) {
            timer.cancel();
        }
    }
}
