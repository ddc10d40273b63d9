/*
 * Shows a dialog with no title that checks the typed password against the value stored under
 * "prev_user_pass" in the "SLPref" shared preferences, and reports the result through a
 * ProgressCallback. Before the fragment is created, the host must call setCallback and must supply
 * non-null arguments, because onCreate reads the "param_show_color" flag from getArguments().
 * onAttach stores the context. onCreate picks the style, onCreateView inflates the layout and
 * wires it through initViews, and onActivityCreated adjusts the window. The callback is cleared
 * after its one use, so submit, cancel and back each report at most once.
 */
package com.galnevel.merchant.pof;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.UiUtils;

/**
 * Asks for the stored password before letting the user exit. The callback gets onSuccess on a
 * correct password and onError on cancel. Back only drops the callback.
 */
public class ExitConfirmationDialog extends DialogFragment {

    private ImageButton submitButton;
    private ImageButton cancelButton;
    private AppCompatEditText passwordField;
    private TextInputLayout passwordLayout;
    private Context context;
    private boolean showColor;
    private boolean cancelable = true;
    private long timeoutMillis = 10000;
    /**
     * Set through setCallback and nulled after onSuccess, after onError, or when back is pressed.
     */
    private ProgressCallback callback;

    private void initViews(View parent) {
        submitButton = (ImageButton) parent.findViewById(R.id.dlg_app_exit_btn_submit);
        cancelButton = (ImageButton) parent.findViewById(R.id.dlg_app_exit_btn_cancel);
        passwordField = (AppCompatEditText) parent.findViewById(R.id.dlg_app_exit_password);
        passwordLayout = (TextInputLayout) parent.findViewById(R.id.dlg_app_exit_password_til);

        // INVISIBLE rather than GONE, so the hidden buttons still keep their space in the layout.
        cancelButton.setVisibility(showColor ? View.VISIBLE : View.INVISIBLE);
        submitButton.setVisibility(showColor ? View.VISIBLE : View.INVISIBLE);

        // Clicks are taken by the tv_submit and tv_cancel views, not by the image buttons found
        // above, so hiding those buttons leaves submit and cancel working.
        parent.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onError(null);
                    callback = null;
                }

                ExitConfirmationDialog.this.dismiss();
            }
        });

        // One font is applied to both the layout and the field so that they match.
        Typeface font = ResourcesCompat.getFont(context, R.font.font_nandos);

        passwordLayout.setTypeface(font);
        passwordField.setTypeface(font);
    }

    private boolean isPasswordValid() {

        // When the key is absent the stored value defaults to an empty string, and the emptiness
        // check below then rejects every entry.
        String user_pass = context.getSharedPreferences("SLPref", Context.MODE_PRIVATE).getString("prev_user_pass", "");

        // Only the typed text is trimmed, so typing " abc " matches a stored "abc", but a stored
        // value with outer spaces never matches.
        String password = passwordField.getText().toString().trim();
        boolean isValid = user_pass.equals(password);

        if (!TextUtils.isEmpty(password) && isValid) {
            UiUtils.setInputError(passwordLayout, false, null);
            return true;
        } else {
            // On failure the error is shown on the layout and the dialog stays open for another
            // try.
            UiUtils.setInputError(passwordLayout, true, "Please Enter a valid password!");
            return false;
        }

    }


    public ExitConfirmationDialog() {
    }

    private void onSubmit() {
        // An early return keeps the callback set, so a later correct entry can still report
        // success.
        if (!isPasswordValid()) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(null);
            callback = null;
        }
        this.dismiss();
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() exists by this point. setCancelable(false) blocks cancel by touching
        // outside, but the overridden onBackPressed still dismisses the dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
        this.setCancelable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Both onAttach overloads store the context, so initViews and onStop have it whichever
        // form the platform calls.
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

        this.showColor = getArguments().getBoolean("param_show_color", false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Unlike the cancel view, back clears the callback without calling onError.
                if (callback != null) {
                    callback = null;
                }
                ExitConfirmationDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, no container applies the layout parameters of the inflated root.
        View parent = inflater.inflate(R.layout.dialog_app_exit_confirmation, null);

        initViews(parent);

        return parent;
    }

    @Override
    public void onStop() {
        // The keyboard is hidden after super.onStop() using the context from onAttach cast to
        // Activity, so the host must be an Activity.
        super.onStop();

        // Hide the virtual keyboard if it is shown at the instant...
        UiUtils.hideKeyboard(((Activity) context));
    }
}
