/*
 * Application object that owns the request dispatcher, the app's shared preferences and the
 * logged-in app data, and routes crash reports to an email chooser. onCreate must run before
 * anything else here is used, since it creates the dispatcher and opens the preferences that the
 * request and app data methods read. The app data model is cached in a field and mirrored as JSON
 * in preferences, so it survives a process restart. Each request method hands its arguments
 * straight to the dispatcher.
 */
package com.galnevel.merchant;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.roche.checkin.R;
import com.galnevel.core.BaseApplication;
import com.galnevel.core.api.ApiService;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.api.ResponseListener;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.a.MerchantRequestDispatcher;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.LoyaltyUser;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

/**
 * Merchant's Base {@link android.app.Application} class
 */
public class MerchantApp extends BaseApplication {

    /**
     * Null until onCreate; the three request methods below all forward to it.
     */
    ApiService requester;
    LoyaltyUser loyaltyUser;
    SharedPreferences preferences;
    String prefName = "MERCHANT_APP_PREF";
    private AppDataModel appDataModel;

    private Gson gson = new Gson();
    /**
     * Replaced by setMobappId when a push message carries mobapp_id; GcmIDListenerService reads it
     * when registering the device.
     */
    private String mobappId = "YOUR_MOBAPP_ID";

    @Override
    public Object executeWithActivity(
            Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {
        return requester.executeWithActivity(activityContext, url, callback, request);
    }

    @Override
    public Object execute(ResponseListener listener, String url, ProgressCallback callback, RequestBuilder request) {
        return requester.execute(listener, url, callback, request);
    }

    @Override
    public String getCrashInfo() {
        return null;
    }

    @Override
    protected void onCrashReport(Context context, final String report) {
        // The app name string resource becomes the start of the mail subject.
        sendCrashEmail(context, report, getString(R.string.app_name));
    }

    @Override
    protected void sendCrashEmail(Context context, final String report, String appName) {
        String subject = appName + " app crash report";
        String text = "Crash Report\n\n" + report + "\n\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("message/rfc822");
        // Wrapped in a PendingIntent so the chooser can be started from a plain Context that need
        // not be an activity; send() launches it at once, and a cancelled intent is only logged.
        PendingIntent pending = PendingIntent.getActivity(
                context,
                22,
                Intent.createChooser(intent, "Send Crash Report"),
                0);

        try {
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public void setAppDataModel(AppDataModel appDataModel) {

        if (appDataModel != null) {
            try {
                String json = gson.toJson(appDataModel);
                // commit writes synchronously, so the JSON is on disk before the field changes. If
                // serialization throws, the previously stored JSON stays while the field still
                // takes the new model.
                getPreferences().edit().putString("appDataModel", json).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Passing null removes the stored copy, so a later getAppDataModel also returns null.
            getPreferences().edit().remove("appDataModel").commit();
        }

        this.appDataModel = appDataModel;
    }

    public void setLoyaltyUser(LoyaltyUser loyaltyUser) {
        this.loyaltyUser = loyaltyUser;
    }

    @Override
    public Object executeGet(Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {
        return requester.executeGet(activityContext, url, callback, request);
    }

    public void setMobappId(String mobappId) {
        this.mobappId = mobappId;
    }

    public LoyaltyUser getLoyaltyUser() {
        return loyaltyUser;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getMobappId() {
        return mobappId;
    }

    /**
     * Returns the cached model if there is one. Otherwise it rebuilds the model from the JSON
     * written by setAppDataModel. Returns null when nothing is stored or the stored JSON does not
     * parse.
     */
    public AppDataModel getAppDataModel() {

        if (appDataModel != null) {
            return appDataModel;
        }

        String storedJson = getPreferences().getString("appDataModel", null);
        if (storedJson != null) {
            try {
                appDataModel = gson.fromJson(storedJson, AppDataModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appDataModel;

    }

    public String getPrevUserId() {
        // Returns an empty string when no previous user ID has been stored.
        return preferences.getString("prev_user_id", "");
    }

    public String getSessionID(){
        // Reads only the cached field, not getAppDataModel, so it returns an empty string until
        // the model has been set or loaded in this process, even when JSON is stored.
        if (appDataModel != null){
            return appDataModel.getSessionID();
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        requester = new MerchantRequestDispatcher(new WeakReference<Context>(this));
        // All data in this class lives in the preferences file named SLPref.
        preferences = getSharedPreferences("SLPref", Context.MODE_PRIVATE);
        // Installs the crash handler inherited from BaseApplication as the process-wide default,
        // then starts Crashlytics.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        Fabric.with(getApplicationContext(), new Crashlytics());
    }
}
