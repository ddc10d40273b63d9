/*
 * A four-field widget for entering a one-time code. It inflates its layout, reads a text colour
 * and an optional preset code from XML attributes, and reports the joined code to a listener after
 * any field changes. Each field has two text watchers: one notifies the listener, and the other
 * hides the underline under filled fields and moves focus right after a character is typed, or
 * left when a field is emptied. A shared focus listener sets currentFocusedEditText to whichever
 * field last gained or lost focus, and that field decides where navigation goes. clearOtp empties
 * every field and brings the keyboard back up on the first.
 */
package com.galnevel.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.core.R;
import com.galnevel.core.util.Logger;

public class OTPView extends LinearLayout {

    private EditText currentFocusedEditText;
    private EditText otpOneEditText;
    private EditText otpTwoEditText;
    private EditText otpThreeEditText;
    private EditText otpFourEditText;
    private TextView clearTextView;
    private ImageView clearImageView;
    /**
     * The same context the view was built with; init uses it to look up the tint of the clear
     * icon.
     */
    Context context;
    private View otpOneLine, otpTwoLine, otpThreeLine, otpFourLine;

    public OTPView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public OTPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Shared by all four fields. Every edit sends the concatenated text of the fields to the
     * listener, when one is set. setOTP("1234") over "5678" fires it four times, sending "1678",
     * "1278", "1238" and then "1234".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (otpFieldListener != null){
                otpFieldListener.onOtpChanged(joinDigits());
            }

        }
    };

    public interface OtpFieldListener {
        void onOtpChanged(String OTP);
    }

    /**
     * Null until setOtpFieldListener is called, and while it is null edits notify no one.
     */
    OtpFieldListener otpFieldListener;

    private void init(final AttributeSet attrs) {
        // The TypedArray stays open until applyStyle has read the colour and the preset code, and
        // it is recycled at the end of init.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OtpView);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_otp, this);

        otpOneEditText = (EditText) findViewById(R.id.otp_one_edit_text);

        otpTwoEditText = (EditText) findViewById(R.id.otp_two_edit_text);

        otpThreeEditText = (EditText) findViewById(R.id.otp_three_edit_text);

        otpFourEditText = (EditText) findViewById(R.id.otp_four_edit_text);

        clearImageView = (ImageView) findViewById(R.id.imv_otp_clear);
        clearTextView = (TextView) findViewById(R.id.tv_otp_clear);

        // These watchers are attached before the preset code is written, but the listener is still
        // null during construction, so the preset sends no notification.
        otpOneEditText.addTextChangedListener(textWatcher);
        otpTwoEditText.addTextChangedListener(textWatcher);
        otpThreeEditText.addTextChangedListener(textWatcher);
        otpFourEditText.addTextChangedListener(textWatcher);

        // A tap anywhere on the clear area resets the whole code, not only the current field.
        this.findViewById(R.id.view_otp_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearOtp();
            }
        });

        clearImageView.setColorFilter(ContextCompat.getColor(context, R.color.grey_500));

        otpOneLine = findViewById(R.id.otp_one_line);
        otpTwoLine = findViewById(R.id.otp_two_line);
        otpThreeLine = findViewById(R.id.otp_three_line);
        otpFourLine = findViewById(R.id.otp_four_line);

        otpOneEditText.setTag(1);
        otpTwoEditText.setTag(2);
        otpThreeEditText.setTag(3);
        otpFourEditText.setTag(4);

        // Starts on the first field so the navigation watcher has a field to read before any focus
        // change has happened.
        currentFocusedEditText = otpOneEditText;
        applyStyle(a);
        a.recycle();
    }

    private void applyStyle(TypedArray a) {
        // Falls back to black when the attribute is absent, and the same colour is also used for
        // the underlines.
        int textColor = a.getColor(R.styleable.OtpView_android_textColor, Color.BLACK);

        otpOneEditText.setTextColor(textColor);
        otpTwoEditText.setTextColor(textColor);
        otpThreeEditText.setTextColor(textColor);
        otpFourEditText.setTextColor(textColor);

        otpOneLine.setBackgroundColor(textColor);
        otpTwoLine.setBackgroundColor(textColor);
        otpThreeLine.setBackgroundColor(textColor);
        otpFourLine.setBackgroundColor(textColor);

        setEditTextInputStyle(a);
    }

    public void setTextColor(int color) {
        otpOneEditText.setTextColor(color);
        otpTwoEditText.setTextColor(color);
        otpThreeEditText.setTextColor(color);
        otpFourEditText.setTextColor(color);

        otpOneLine.setBackgroundColor(color);
        otpTwoLine.setBackgroundColor(color);
        otpThreeLine.setBackgroundColor(color);
        otpFourLine.setBackgroundColor(color);
    }


    /**
     * The request is posted 300 ms later on the view, so it runs after the focus request that
     * comes before it in clearOtp. SHOW_FORCED keeps the keyboard up until it is hidden
     * explicitly, as happens after the fourth digit.
     */
    private void showKeyboard(final View view){
        view.setFocusableInTouchMode(true);

        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        int delay = 300;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, delay);
    }

    /**
     * Empty fields add nothing, so the result can be shorter than four characters: digits only in
     * the first and third fields give "13", and the gap is lost.
     */
    private String joinDigits() {
        return otpOneEditText.getText().toString() + otpTwoEditText.getText().toString() +
                otpThreeEditText.getText().toString() + otpFourEditText.getText().toString();
    }

    private void setupFocusListeners() {
        View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so the field that changes focus last
                // becomes current. The selection call keeps the cursor after any existing digit.
                currentFocusedEditText = (EditText) v;

                //set selection at the end of current text length
                currentFocusedEditText.setSelection(currentFocusedEditText.getText().length());
            }
        };

        otpOneEditText.setOnFocusChangeListener(focusListener);
        otpTwoEditText.setOnFocusChangeListener(focusListener);
        otpThreeEditText.setOnFocusChangeListener(focusListener);
        otpFourEditText.setOnFocusChangeListener(focusListener);
    }

    private void setupFocusNavigation() {
        TextWatcher focusTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes all four underlines on every edit in any field, not only the one that
                // changed.
                updateLineVisibility();


                // Any character in the current field moves focus to the next field, as found by
                // focusSearch; on the fourth field the keyboard is hidden instead.
                if (currentFocusedEditText.getText().length() >= 1) {
                    if (currentFocusedEditText != otpFourEditText) {
                        currentFocusedEditText.focusSearch(View.FOCUS_RIGHT).requestFocus();
                    }else{
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        }
                    }
                } else if (currentFocusedEditText != otpOneEditText
                        && currentFocusedEditText.getText().toString().length() <= 0
                        && currentFocusedEditText.getSelectionStart() <= 0) {

                    //Move focus to the previous field once this one is empty; the first has none
                    currentFocusedEditText.focusSearch(View.FOCUS_LEFT).requestFocus();
                }
            }
        };



        // Added after the listener watcher, so on each edit the listener is told first and focus
        // moves afterwards.
        otpOneEditText.addTextChangedListener(focusTextWatcher);
        otpTwoEditText.addTextChangedListener(focusTextWatcher);
        otpThreeEditText.addTextChangedListener(focusTextWatcher);
        otpFourEditText.addTextChangedListener(focusTextWatcher);
    }


    /**
     * A filled field hides its underline and an empty one shows it; the state is read fresh from
     * the text each time.
     */
    private void updateLineVisibility() {
        if (!TextUtils.isEmpty(otpOneEditText.getText().toString())) {
            otpOneLine.setVisibility(View.GONE);
        } else {
            otpOneLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(otpTwoEditText.getText().toString())) {
            otpTwoLine.setVisibility(View.GONE);
        } else {
            otpTwoLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(otpThreeEditText.getText().toString())) {
            otpThreeLine.setVisibility(View.GONE);
        } else {
            otpThreeLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(otpFourEditText.getText().toString())) {
            otpFourLine.setVisibility(View.GONE);
        } else {
            otpFourLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The preset is used only when the otp attribute is exactly four characters long. It is
     * written before the focus listeners and the navigation watcher exist, so it moves no focus
     * and hides no underline until a later edit calls updateLineVisibility.
     */
    private void setEditTextInputStyle(TypedArray a) {
        String otp = a.getString(R.styleable.OtpView_otp);
        if (!TextUtils.isEmpty(otp) && otp.length() == 4) {
            otpOneEditText.setText(String.valueOf(otp.charAt(0)));
            otpTwoEditText.setText(String.valueOf(otp.charAt(1)));
            otpThreeEditText.setText(String.valueOf(otp.charAt(2)));
            otpFourEditText.setText(String.valueOf(otp.charAt(3)));
        }

        setupFocusListeners();
        setupFocusNavigation();
    }

    /**
     * Each setText fires both watchers, so the listener sees the code shrink down to "" and focus
     * may jump left along the way. Afterwards the first field is made current and focused again.
     */
    public void clearOtp() {
        otpOneEditText.setText("");
        otpTwoEditText.setText("");
        otpThreeEditText.setText("");
        otpFourEditText.setText("");
        currentFocusedEditText = otpOneEditText;
        otpOneEditText.requestFocus();
        showKeyboard(otpOneEditText);
        // Called here as well, so the underlines are right even if the watchers ran while another
        // field was current.
        updateLineVisibility();
    }

    public EditText getCurrentFocusedEditText() {
        return currentFocusedEditText;
    }

    /**
     * The result can be shorter than four characters while fields are still empty.
     */
    public String getOTP() {
        return joinDigits();
    }

    public OtpFieldListener getOtpFieldListener() {
        return otpFieldListener;
    }

    /**
     * A null otp throws at length(). Any string that is not exactly four characters long is logged
     * and ignored.
     */
    public void setOTP(String otp) {
        if (otp.length() != 4) {
            Logger.logDebug("OTPView", "Invalid otp param");
            return;
        }

        // The digit check applies only when the first field's input type is exactly
        // TYPE_CLASS_NUMBER; any extra variation flag makes the comparison fail, and then "12a4"
        // is accepted.
        if (otpOneEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            if (!otp.matches("[0-9]+")) {
                Logger.logDebug("OTPView", "OTP doesn't match INPUT TYPE");
                return;
            }
        }

        // Each setText fires both watchers: the listener receives the partly replaced code, and
        // navigation may move focus to the right as the current field fills.
        otpOneEditText.setText(String.valueOf(otp.charAt(0)));
        otpTwoEditText.setText(String.valueOf(otp.charAt(1)));
        otpThreeEditText.setText(String.valueOf(otp.charAt(2)));
        otpFourEditText.setText(String.valueOf(otp.charAt(3)));

    }

    public void setOtpFieldListener(OtpFieldListener otpFieldListener) {
        this.otpFieldListener = otpFieldListener;
    }
}
