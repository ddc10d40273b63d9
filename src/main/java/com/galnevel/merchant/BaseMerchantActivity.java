/*
 * Base screen for the merchant app that keeps the display awake, turns a session-expired local
 * broadcast into a blocking logout dialog, and runs a permission check on resume.
 * MerchantApiHandler sends that broadcast on an HTTP 403. The receiver registered in onCreate
 * shows the dialog only while the screen is started or resumed, and its OK button posts an all-app
 * logout through MerchantApp. On success the stored login is cleared and LauncherActivity restarts
 * in a fresh task. Permission checks go through PermissionHelper, which reports back through
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.galnevel.merchant;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.roche.checkin.R;
import com.galnevel.core.BaseActivity;
import com.galnevel.core.LifecycleState;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.model.PreviewGetAppsData;

public abstract class BaseMerchantActivity extends BaseActivity {

    /**
     * Static, so one flag is shared by every merchant screen: 1 means a check has run and no
     * result callback has reset it yet.
     */
    private static int permissionsChecked = 0;
    private final static String logTag = BaseMerchantActivity.class.getSimpleName();
    public MerchantApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both this line and setTheme come before super.onCreate, so app is ready for whatever
        // runs inside it, and the theme is applied before any view is created.
        app = (MerchantApp) getApplicationContext();
        setTheme(R.style.nandos_theme);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_MERCHANT_SESSION_EXPIRED");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(sessionExpiredReceiver, intentFilter);
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it and is the same
     * object that onDestroy unregisters.
     */
    private BroadcastReceiver sessionExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A broadcast that arrives while the screen is paused or stopped is dropped
                    // here, so only a visible screen raises the dialog.
                    if (getState() == LifecycleState.RESUMED
                            || getState() == LifecycleState.STARTED) {
                        // Not cancelable, so back or an outside tap cannot close it; OK is the
                        // only way out and it starts the logout.
                        new AlertDialog.Builder(BaseMerchantActivity.this)
                                .setTitle(R.string.warning)
                                .setCancelable(false)
                                .setMessage(
                                        BaseMerchantActivity.this
                                        .getString(R.string.logout_warning_session_expired)
                                )
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logout(dialog);
                                    }
                                }).show();
                    }
                }
            });
        }
    };

    /**
     * Posts an all-app logout for this device. Local login data is cleared and the launcher
     * restarted only inside the callback's onSuccess.
     */
    private void logout(final DialogInterface dialog) {

        // API Call for All apps logout
        RequestBuilder logoutAllAppsRequest = new RequestBuilder();
        logoutAllAppsRequest
                .addParam("deviceId", CommonUtils.getDeviceUuid(BaseMerchantActivity.this))
                .addParam("user_id", app.getAppDataModel().getMobapp_userId())
                .addParam("mobapp_id", app.getAppDataModel().getMobapp_id());

        ProgressCallback allAppsLogoutCallback = new ProgressCallback() {
            @Override
            public void onSuccess(Object result) {

                Logger.logInfo(logTag, "onSuccess: sessionExpired");

                PreviewGetAppsData.clearCurrentAppLoginDetail(BaseMerchantActivity.this);

                dialog.dismiss();
                Intent intent = new Intent(BaseMerchantActivity.this, LauncherActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(Object result) {
            }
        };

        // The request is posted with this screen as its activity. The onError body is empty, so on
        // failure no login data is cleared and no new screen is started.
        app.executeWithActivity(this,
                "https://api.platform.example/users/all_app_logout.json", allAppsLogoutCallback,
                logoutAllAppsRequest);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so a destroyed screen no longer hears the
        // session-expired broadcast.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpiredReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        if (permissionsChecked == 0) {
            PermissionHelper.checkPermissions(this);
            // Trace when all permissions are already held: checkPermissions calls
            // onPermissionsGranted, which sets 0, then this line sets 1, so later resumes skip the
            // check. When the system dialog is shown instead, the flag stays 1 until the result
            // leads to one of the two callbacks below.
            permissionsChecked = 1;
        }
        super.onResume();
    }

    public void onPermissionsGranted() {
        permissionsChecked = 0;
        Logger.logInfo(logTag, "resumeAppWithPermissions");
    }

    /**
     * Resetting the flag before finish lets the next screen that resumes ask again.
     */
    public void onPermissionsDenied() {
        permissionsChecked = 0;
        Logger.logInfo(logTag, "resumeAppWithPermissions");
        finish();
    }
}
