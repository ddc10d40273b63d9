/*
 * Keeps the server's device registration in step with the GCM token. When the token is refreshed,
 * fetchToken asks InstanceID for a new one and passes it to registerDevice, which posts it with
 * the device ID and current mobapp ID as a background request. fetchToken blocks while getting the
 * token, so it must not run on the main thread.
 */
package com.galnevel.merchant.app;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.MerchantApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GcmIDListenerService extends InstanceIDListenerService {

    private static final String logTag = GcmIDListenerService.class.getSimpleName();

    public static String fetchToken(Context context) {
        String token = "";
        InstanceID instanceId = InstanceID.getInstance(context);
        try {
            // On IOException the token stays an empty string and no registration is sent.
            token = instanceId.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            registerDevice(context, token, null);
            Logger.logInfo(logTag, "getToken: " + token);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * deviceType and is_preview are always "2" and "1". callback may be null. It receives true
     * from onSuccess and false from onError, both through its onSuccess.
     */
    public static void registerDevice(Context context, String token, final ProgressCallback callback) {
        Logger.logInfo(logTag, "register: " + token);

        Map<String, String> params = new HashMap<>();
        params.put("mobapp_id", ((MerchantApp) context.getApplicationContext()).getMobappId());
        params.put("deviceId", CommonUtils.getDeviceUuid(context));
        params.put("deviceType", "2");
        params.put("tokenId", token);
        params.put("is_preview", "1");

        RequestBuilder request = new RequestBuilder();
        request.setDebugEnabled(true);
        // No activity here: sent as a background request, without a loading dialog.
        request.setBackgroundRequest(true);
        for (String key : params.keySet()) {
            request.addParam(key, params.get(key));
        }

        ((MerchantApp) context.getApplicationContext()).executeWithActivity(null, "https://api.platform.example/deviceregistrations/registerdevice.json", new ProgressCallback() {

            @Override
            public void onSuccess(Object result) {
                Logger.logInfo("RESULT", result + "");
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(Object result) {
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }

        }, request);

        // Logged after the request is handed off, so this line appears whether or not the call
        // later succeeds.
        Logger.logInfo(logTag, "registerDevice params: " + params);
    }

    /**
     * Runs when the token changes and registers the new one straight away.
     */
    @Override public void onTokenRefresh() {
        fetchToken(this);
    }
}
