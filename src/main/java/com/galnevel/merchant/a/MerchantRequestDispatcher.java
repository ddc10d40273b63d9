/*
 * ApiService that MerchantApp routes all requests through. It builds one Volley queue the first
 * time any method runs and keeps it for the life of this object. Each call creates a new
 * MerchantApiHandler over that queue and the same weak context. executeWithActivity and execute
 * post, and executeGet sends a GET.
 */
package com.galnevel.merchant.a;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galnevel.core.api.ApiService;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.api.ResponseListener;
import com.galnevel.core.util.ProgressCallback;

import java.lang.ref.WeakReference;

public class MerchantRequestDispatcher implements ApiService{

    private final static String logTag = MerchantRequestDispatcher.class.getSimpleName();
    private final WeakReference<Context> contextRef;
    private RequestQueue requestQueue;

    public MerchantRequestDispatcher(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public Object executeWithActivity(Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {
        // Lazy creation needs the context to still be alive at the first call; all three methods
        // repeat this check, so whichever runs first creates the queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contextRef.get());
        }

        MerchantApiHandler apiHandler = new MerchantApiHandler(contextRef, requestQueue);
        // Calls doPost directly rather than the handler's own executeWithActivity; both reach the
        // same post.
        return apiHandler.doPost(activityContext, url, callback, request);
    }

    @Override
    public Object execute(ResponseListener listener, String url, ProgressCallback callback, RequestBuilder request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contextRef.get());
        }
        MerchantApiHandler apiHandler = new MerchantApiHandler(contextRef, requestQueue);
        return apiHandler.doPost(listener, url, callback, request);
    }

    @Override
    public Object executeGet(Activity activityContext, String url, ProgressCallback callback, RequestBuilder request) {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contextRef.get());
        }
        MerchantApiHandler apiHandler = new MerchantApiHandler(contextRef, requestQueue);
        return apiHandler.doGet(activityContext, url, callback, request);
    }
}
