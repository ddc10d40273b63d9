/*
 * Signs a merchant user in with a user name and password, and when the server returns at least one
 * app, saves the user's details and opens the app selection screen with those apps. The button
 * handler checks that both fields are filled and that a network is present. It then posts the
 * trimmed user name, the Base64-encoded trimmed password and the device id, clears the loyalty
 * user and hands the reply to handleLoginResponse. onCreate fills the fields from saved
 * preferences and, when a user is already logged in, presses the button from code to sign in
 * again.
 */
package com.galnevel.merchant.pof.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.punchcard.PunchCardApi;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantAppLoginActivity extends BaseMerchantActivity {

    /**
     * Starts true and is not reassigned in this class, and the checkbox is hidden, so a successful
     * login stores the typed name and password.
     */
    private boolean rememberCredentials = true;
    private EditText userIdField;
    private EditText passwordField;
    /**
     * Set in onCreate to the app's preferences; handleLoginResponse writes to it, so onCreate must
     * run first.
     */
    SharedPreferences prefs;

    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    /**
     * A null reply does nothing, and success false shows the credentials toast. Success true with
     * no apps shows nothing and stays on this screen. Otherwise it saves the name and password,
     * then the user id, the role and the typed name as email. It preloads every app's splash image
     * into Glide's disk cache and opens the selection screen with FLAG_ACTIVITY_CLEAR_TOP and the
     * apps under APPLICATIONS.
     */
    public void handleLoginResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getBoolean("success")) {
                    PreviewGetAppsData previewGetApps = new PreviewGetAppsData(jsonObject);
                    String user_id = previewGetApps.getUser_id();
                    String user_role = previewGetApps.getUserRoleId();

                    String user_name = userIdField.getText().toString();
                    Logger.logVerbose("PREVIEW", previewGetApps.getmAppDataModels().toString());
                    if (previewGetApps.getmAppDataModels().size() > 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (rememberCredentials) {
                            editor.putString("prev_user_name", userIdField.getText().toString());
                            editor.putString("prev_user_pass", passwordField.getText().toString());
                        } else {
                            editor.putString("prev_user_name", "");
                            editor.putString("prev_user_pass", "");
                        }
                        editor.commit();
                        // The same editor is reused and committed again for the id, the role and
                        // the email.
                        editor.putString("prev_user_id", user_id);
                        editor.putString("prev_user_role", user_role);
                        editor.putString("prev_user_email", user_name);
                        editor.commit();
                        // warm the image cache with each app's splash image
                        for (int i = 0; i < previewGetApps.getmAppDataModels().size(); i++) {
                            Glide.with(this).load(previewGetApps.getmAppDataModels().get(i).getAppSplashImage640x960())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .preload();
                        }
                        Intent selectionIntent = new Intent(getApplicationContext(), MerchantAppSelectionActivity.class);
                        selectionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        selectionIntent.putParcelableArrayListExtra("APPLICATIONS", previewGetApps.getmAppDataModels());
                        startActivity(selectionIntent);
                    }
                } else {
                    Toast.makeText(MerchantAppLoginActivity.this, "Please provide right credentials.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.error_msg_something_went_wrong), Toast
                        .LENGTH_SHORT).show();
            }

        }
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
        setContentView(R.layout.act_merchant_login);

        userIdField = (EditText) findViewById(R.id.useridTextField);
        passwordField = (EditText) findViewById(R.id.passwordTextField);

        // With the remember checkbox hidden, rememberCredentials cannot be changed from the
        // screen.
        findViewById(R.id.rememberCheckbox).setVisibility(View.GONE);

        prefs = app.getPreferences();
        String prevUserName = prefs.getString("prev_user_name", "");
        if (prevUserName != "") {
            userIdField.setText(prevUserName);
            passwordField.setText(prefs.getString("prev_user_pass", ""));
        }

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.act_mer_login_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View view) {
                if (userIdField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter user name", Toast
                            .LENGTH_SHORT).show();
                } else if (passwordField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter password", Toast
                            .LENGTH_SHORT).show();
                } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    byte[] data = null;
                    try {
                        // Every Java platform must support UTF-8, so this catch is not expected to
                        // run.
                        data = passwordField.getText().toString().trim().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // Base64.DEFAULT wraps long output and ends it with a newline, so "abc" is
                    // sent as "YWJj" followed by a newline.
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                    RequestBuilder requestBuilder = new RequestBuilder()
                            .addParam("password", base64)
                            .addParam("deviceId", CommonUtils.getDeviceUuid(MerchantAppLoginActivity.this))
                            .addParam("username", userIdField.getText().toString().trim());
                    ProgressCallback callback = new ProgressCallback() {
                        @Override
                        public void onSuccess(Object info) {
                            // The stored loyalty user is cleared before the reply is read,
                            // whatever the reply says.
                            PunchCardApi.clearLoyaltyUser(app);
                            handleLoginResponse(info.toString());
                        }

                        @Override
                        public void onError(Object error) {

                        }
                    };

                    app.executeWithActivity(MerchantAppLoginActivity.this, "https://api.backend.example/users/get_apps.json", callback, requestBuilder);

                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });

        // Auto sign-in: callOnClick runs the same field checks and the same request with the
        // prefilled fields.
        if (PreviewGetAppsData.isUserLoggedIn(MerchantAppLoginActivity.this) && prevUserName != "") {
            ToastUtils.showToast(this, "Already Logged-in!");
            fab.callOnClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen comes back to the foreground.
        UiUtils.hideKeyboard(this, null);
    }
}
