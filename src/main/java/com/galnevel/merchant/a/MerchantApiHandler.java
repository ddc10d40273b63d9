/*
 * Volley requester used by MerchantRequestDispatcher for every merchant API call, with a fresh
 * instance per call over the shared request queue. Its one rule concerns errors: an HTTP 403 reply
 * becomes the local session-expired broadcast that BaseMerchantActivity listens for. The execute
 * methods choose between POST and GET, with or without an activity, and the do methods pass
 * through to AbstractVolleyRequester.
 */
package com.galnevel.merchant.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.galnevel.core.api.ApiMarker;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.api.ResponseListener;
import com.galnevel.core.api.request.AbstractVolleyRequester;
import com.galnevel.core.util.ProgressCallback;

import java.lang.ref.WeakReference;

public class MerchantApiHandler extends AbstractVolleyRequester {

    /**
     * Kept here so handleRequestError can reach a Context for the broadcast.
     */
    private WeakReference<Context> contextRef;

    public MerchantApiHandler(WeakReference<Context> contextRef, RequestQueue queue) {
        super(contextRef, queue);
        this.contextRef = contextRef;
    }

    @Override
    protected boolean handleRequestError(VolleyError error, RequestBuilder params) {
        // Each null check covers an error with no HTTP status, such as a timeout or no connection;
        // those return false. Example: a 403 sends the broadcast and returns true, while a 500
        // returns false.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {

            Intent intent = new Intent();
            intent.setAction("BROADCAST_MERCHANT_SESSION_EXPIRED");
            // The context is only weakly held; if it has been collected the broadcast is skipped,
            // but the 403 still returns true.
            if (contextRef.get() != null) {
                LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Both hooks are empty, so nothing is added to a request before or after it is sent.
     */
    @Override protected void prepareRequest(RequestBuilder params, String url) {

    }

    @Override protected void finalizeRequest(RequestBuilder params, String url) {}

    @Override
    protected String getUserAgent() {
        return "MerchantApp";
    }

    /**
     * Mapping: executeWithActivity posts with a dialog, execute posts without one, and
     * executeGet does a GET with a dialog.
     */
    @Override
    public Object executeWithActivity(Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {
        return doPost(activityContext, url, callback, request);
    }

    @Override
    public Object execute(ResponseListener listener, String url, ProgressCallback callback, RequestBuilder request) {
        return doPost(listener, url, callback, request);
    }

    @Override
    public ApiMarker doPost(ResponseListener listener, String url, ProgressCallback callback, RequestBuilder request) {
        return super.doPost(listener, url, callback, request);
    }

    @Override
    public Object executeGet(Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {
        return doGet(activityContext, url, callback, request);
    }

    @Override
    public ApiMarker doPost(Activity activityContext, String url, ProgressCallback callback, RequestBuilder params) {
        return super.doPost(activityContext, url, callback, params);
    }

    @Override
    public ApiMarker doGet(Activity context, String url, ProgressCallback callback, RequestBuilder params) {
        return super.doGet(context, url, callback, params);
    }

}
