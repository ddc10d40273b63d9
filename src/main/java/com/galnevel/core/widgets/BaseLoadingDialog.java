package com.galnevel.core.widgets;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnevel.core.util.ProgressCallback;

/**
 * Loading dialog shown while a request runs: a spinner and a message. Its view is made in
 * onCreateView, so isVisible() tells whether it is on screen. When it is initialised as not
 * visible, show() adds nothing. It can be cancelled when initialised as cancelable; the callback
 * hears of its dismissal through onError.
 */
public class BaseLoadingDialog extends DialogFragment {

    private String message;
    private ProgressCallback callback;
    private boolean dialogVisible = true;
    private TextView messageView;

    public void init(Activity activity, String message, ProgressCallback callback, boolean cancelable, boolean isDialogVisible) {
        this.message = message;
        this.callback = callback;
        this.dialogVisible = isDialogVisible;
        setCancelable(cancelable);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (dialogVisible) {
            super.show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(inflater.getContext()));
        messageView = new TextView(inflater.getContext());
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        return layout;
    }

    public void hideDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onError(null);
        }
    }
}
