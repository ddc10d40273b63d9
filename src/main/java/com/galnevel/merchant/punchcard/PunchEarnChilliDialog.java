/*
 * Collects a bill amount, a bill number and, when bulk mode is offered and ticked, a chilli count,
 * then returns them to a ProgressCallback in a Bundle. onCreate sets the style. onCreateView
 * inflates the layout and calls bindViews, which wires every listener and applies the font using
 * the context kept by onAttach. Submit runs validate and, if it passes, fills the keys "amount",
 * "order_id" and optionally "bulk_visit_count", calls onSuccess and dismisses. The callback is
 * cleared after its first use on submit, cancel or back, so each dialog reports at most once.
 */
package com.galnevel.merchant.punchcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.UiUtils;

public class PunchEarnChilliDialog extends DialogFragment {

    private Context context;
    private AppCompatEditText orderIdInput;
    private TextInputLayout orderIdLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout visitLayout;
    private AppCompatEditText amountInput;
    private ImageButton cancelButton;
    private ImageButton submitButton;
    /**
     * Null when the no-arg constructor was used; submit, cancel and back all check for null before
     * using it.
     */
    private ProgressCallback callback;
    private AppCompatEditText visitInput;
    private boolean enabled = true;
    private long delayMillis = 10000;
    /**
     * Set only by the two-argument constructor and false otherwise, which keeps the bulk checkbox
     * hidden and drops "bulk_visit_count" from the result.
     */
    private boolean bulkEnabled;
    private AppCompatCheckBox bulkCheckBox;

    public PunchEarnChilliDialog() {
        super();
    }

    /**
     * Arguments live in fields rather than in fragment arguments, so an instance re-created by the
     * framework through the no-arg constructor has no callback and bulk mode off.
     */
    @SuppressLint("ValidFragment")
    public PunchEarnChilliDialog(ProgressCallback callback, boolean bulkEnabled) {
        this.callback = callback;
        this.bulkEnabled = bulkEnabled;
    }

    /**
     * Called from onCreateView, after onAttach has stored the context that the font lookup at the
     * end needs.
     */
    private void bindViews(View view) {
        submitButton = (ImageButton) view.findViewById(R.id.dlg_punch_earn_btn_submit);
        cancelButton = (ImageButton) view.findViewById(R.id.dlg_punch_earn_btn_cancel);
        orderIdInput = (AppCompatEditText) view.findViewById(R.id.dlg_punch_earn_bill_num);
        amountInput = (AppCompatEditText) view.findViewById(R.id.dlg_punch_earn_bill_amt);
        visitInput = (AppCompatEditText) view.findViewById(R.id.dlg_punch_earn_bill_visit);
        amountLayout = (TextInputLayout) view.findViewById(R.id.dlg_punch_earn_bill_til_amt);
        orderIdLayout = (TextInputLayout) view.findViewById(R.id.dlg_punch_earn_bill_til_num);
        visitLayout = (TextInputLayout) view.findViewById(R.id.dlg_punch_earn_bill_til_visit);
        bulkCheckBox = (AppCompatCheckBox) view.findViewById(R.id.dlg_punch_earn_bill_chk);
        // The visit field starts hidden whatever the checkbox state, and only the checkbox
        // listener shows it.
        visitLayout.setVisibility(View.GONE);
        bulkCheckBox.setVisibility(bulkEnabled ? View.VISIBLE : View.GONE);
        bulkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking hides the field but keeps its text; submit still leaves the count out
                // because it checks isChecked.
                visitLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Focusing a field that shows an error clears that error, so the message stays
                // only until the user returns to fix it.
                if (focus && amountLayout.isErrorEnabled()) {
                    amountLayout.setError(null);
                    amountLayout.setErrorEnabled(false);
                }
            }
        });
        orderIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus && orderIdLayout.isErrorEnabled()) {
                    orderIdLayout.setError(null);
                    orderIdLayout.setErrorEnabled(false);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On failure validate has already marked the bad field, so the dialog stays open
                // with the callback untouched.
                if (!validate())
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("amount", amountInput.getText().toString().trim());
                bundle.putString("order_id", orderIdInput.getText().toString().trim());
                // Both conditions are needed: the count is sent only when bulk mode was offered
                // and the box is ticked.
                if (bulkEnabled && bulkCheckBox.isChecked())
                    bundle.putString("bulk_visit_count", visitInput.getText().toString().trim());
                if (callback != null) {
                    callback.onSuccess(bundle);
                    // Cleared right away so a second tap before the dismiss takes effect cannot
                    // report twice.
                    callback = null;
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Cancel reports through onError with a null argument. The back key
                    // instead dismisses without calling either method.
                    callback.onError(null);
                    callback = null;
                }
                dismiss();
            }
        });
        // Uses the context from onAttach; the same typeface goes on all three input layouts and
        // their edit texts.
        Typeface tf = ResourcesCompat.getFont(context, R.font.font_nandos);
        amountLayout.setTypeface(tf);
        visitLayout.setTypeface(tf);
        orderIdLayout.setTypeface(tf);
        amountInput.setTypeface(tf);
        visitInput.setTypeface(tf);
        orderIdInput.setTypeface(tf);
    }

    // Checks the bill amount, the bill number and, when bulk is checked, the visit count (1 to 10).
    private boolean validate() {
        String amount = amountInput.getText().toString().trim();
        String orderId = orderIdInput.getText().toString().trim();
        // Fields are checked in order, and only the first failing one gets an error. The amount
        // passes when it is 300 or more: "300" passes and "299.5" fails. Text that does not parse,
        // such as ".", counts as 0 and fails.
        float amountValue = 0;
        try {
            amountValue = Float.parseFloat(amount);
        } catch (Exception ignore) {}
        // An empty amount fails before its value is looked at, so the amount error covers both
        // empty and too-small input.
        if (!TextUtils.isEmpty(amount) && !(amountValue < 300)) {
            // A passing field is given false with no message and a failing one true with its text,
            // so earlier errors are reset as checking moves forward.
            UiUtils.setInputError(amountLayout, false, null);
            if (!TextUtils.isEmpty(orderId)) {
                UiUtils.setInputError(orderIdLayout, false, null);
                if (bulkCheckBox.isChecked()) {
                    int count = 0;
                    try {
                        // Unlike the other fields this text is not trimmed, so " 3" fails to parse
                        // and counts as 0.
                        count = Integer.parseInt(visitInput.getText().toString());
                    } catch (Exception ignore) {}
                    // Non-numeric or empty text ends up here as 0; "11" hits the next branch, and
                    // "5" passes.
                    if (count == 0) {
                        UiUtils.setInputError(visitLayout, true, "Please add at least 1 chilli!");
                    } else if (count > 10) {
                        UiUtils.setInputError(visitLayout, true, "Can not add more than 10!");
                    } else {
                        UiUtils.setInputError(visitLayout, false, null);
                        return true;
                    }
                } else
                    return true;
            } else {
                UiUtils.setInputError(orderIdLayout, true, "Please fill in Bill Number!");
            }
        } else {
            UiUtils.setInputError(amountLayout, true, "Bill Amount has to be above 300 value!");
        }
        return false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setCancelable(false) keeps the framework from canceling the dialog, but the Dialog built
        // in onCreateDialog overrides onBackPressed, so back still closes it.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
        setCancelable(false);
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
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses without telling the callback, which is dropped so no later event can
        // reach it.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (callback != null) {
                    callback = null;
                }
                PunchEarnChilliDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the dialog window sizes the root view.
        View view = inflater.inflate(R.layout.dialog_punchcard_earn_chilli, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Casts the stored context, which is the host activity, to hide the soft keyboard when the
        // dialog stops.
        UiUtils.hideKeyboard((Activity) context);
    }
}
