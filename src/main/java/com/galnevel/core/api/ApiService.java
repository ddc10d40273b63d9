package com.galnevel.core.api;

import android.app.Activity;

import com.galnevel.core.util.ProgressCallback;

public interface ApiService {

    @Deprecated
    public Object executeLegacy(Activity callback, String url, ProgressCallback dialogCallback, com.galnevel.core.api.RequestBuilder params);

    /**
     * Listener-based entry point; the deprecated variants take an Activity as the callback
     * instead.
     */
    public Object execute(ResponseListener callback, String url, ProgressCallback dialogCallback, com.galnevel.core.api.RequestBuilder params);

    @Deprecated
    public Object executeWithActivity(Activity callback, String url, ProgressCallback dialogCallback, com.galnevel.core.api.RequestBuilder params);
}
