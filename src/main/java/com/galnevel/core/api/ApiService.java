package com.galnevel.core.api;

import android.app.Activity;

import com.galnevel.core.util.ProgressCallback;

public interface ApiService {

    @Deprecated
    public Object executeGet(Activity activity, String url, ProgressCallback callback, RequestBuilder params);

    /**
     * Listener-based entry point; the deprecated variants take an Activity in place of the
     * progress listener.
     */
    public Object execute(ResponseListener progressListener, String url, ProgressCallback callback, RequestBuilder params);

    @Deprecated
    public Object executeWithActivity(Activity activity, String url, ProgressCallback callback, RequestBuilder params);
}
