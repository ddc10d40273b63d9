/*
 * Shows a title and message in a dimmed, titleless dialog with a logo loaded by Glide, and closes
 * itself after a delay. newInstance stores the title and message as fragment arguments, and
 * onCreate reads them back. A dialog built with the plain constructor has no arguments, so
 * onCreate would fail. onCreateView keeps the inflated root in dialogView. onResume and
 * onDestroyView use that same view to post and cancel the auto-dismiss runnable, so they rely on
 * onCreateView having run first.
 */
package com.galnevel.merchant.pof.activity;

import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.roche.checkin.R;
import com.galnevel.merchant.MerchantApp;

public class EmployeeCheckinDialog extends DialogFragment {

    private String title;
    private String message;
    private View dialogView;
    /**
     * Only read in onActivityCreated, where it is passed to setCancelable; true lets back-press
     * and outside taps close the dialog.
     */
    private boolean cancelable = true;
    /**
     * 10000 ms, so the dialog closes 10 seconds after the most recent onResume.
     */
    private long dismissDelayMillis = 10000;

    /**
     * Arguments are kept across fragment recreation, unlike the fields, which onCreate refills
     * from them each time.
     */
    public static final EmployeeCheckinDialog newInstance(String title, String message) {
        EmployeeCheckinDialog dialog = new EmployeeCheckinDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so the zoom animation and 0.85 dim can be
        // applied to it here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoom;
        getDialog().getWindow().setDimAmount(0.85f);
        setCancelable(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.nandos_dialog);
        Bundle args = getArguments();
        title = args.getString("title");
        message = args.getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.dialog_employee_checkin, null);
        ((AppCompatTextView) dialogView.findViewById(R.id.title)).setText(title);
        ((AppCompatTextView) dialogView.findViewById(R.id.description)).setText(message);

        // Casts the application context, so the app must be a MerchantApp or this throws
        // ClassCastException.
        MerchantApp app = (MerchantApp) dialogView.getContext().getApplicationContext();
        String url = app.getAppDataModel().getEmpCheckinlogoUrl();

        final ImageView logoView = (ImageView) dialogView.findViewById(R.id.im_logo);
        // On a failed load the logo is hidden so the dialog shows no empty image space; returning
        // false from both callbacks leaves Glide's normal handling in place.
        Glide.with(dialogView).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                logoView.setVisibility(View.GONE);
                return false;
            }
        }).into(logoView);
        return dialogView;
    }

    /**
     * dismissAllowingStateLoss lets the timer fire even after the activity has saved its state,
     * where a plain dismiss would throw.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every onResume replaces the pending dismiss with one timed from that resume.
        dialogView.removeCallbacks(dismissTask);
        dialogView.postDelayed(dismissTask, dismissDelayMillis);
    }

    @Override
    public void onDestroyView() {
        // A dialog closed by other means leaves no dismiss pending.
        dialogView.removeCallbacks(dismissTask);
        super.onDestroyView();
    }
}
