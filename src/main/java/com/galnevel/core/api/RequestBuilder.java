/*
 * Collects the settings, query parameters, headers and multipart files of one request through
 * chained setters that return the same builder, and the requester reads them back through the
 * getters. buildUrl appends the URL-encoded parameters to a base URL, and isMultipart turns true
 * as soon as any file has been added. The getters return the builder's own maps, so a caller that
 * edits them changes this request.
 */
package com.galnevel.core.api;

import com.galnevel.core.api.request.multipart.FileUpload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class RequestBuilder {

    private String message = "Please Wait...";
    private boolean cancelable = true;
    private boolean showProgress = true;
    private boolean enabled = true;
    private boolean shouldCache = false;
    private boolean backgroundRequest = false;

    private boolean gzipEnabled = false;
    private boolean debugEnabled = false;

    private ResponseType responseType = ResponseType.STRING;

    public enum ResponseType {
        STRING,
        JSON
    }


    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, FileUpload> multipartParams = new HashMap<String, FileUpload>();


    /**
     * Joins each key=value pair with "&" and URL-encodes values as UTF-8, but not keys. Pairs come
     * out in HashMap order, not the order they were added. For {a:"x y"} the result is "a=x+y".
     */
    private String buildQueryString() {
        StringBuilder queryString = new StringBuilder();
        if (params.size() > 0) {
            for (String key : params.keySet()) {
                try {
                    queryString.append(key)
                            .append("=")
                            .append(URLEncoder.encode(params.get(key), "UTF-8"))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the "&" left after the last pair. With no params the builder is empty and nothing
        // is trimmed.
        if (queryString.toString().endsWith("&")) {
            queryString = new StringBuilder(queryString.substring(0, queryString.length() - 1));
        }

        return queryString.toString();
    }


    public RequestBuilder setResponseType(ResponseType responseType) {
        this.responseType = responseType;
        return this;
    }


    public RequestBuilder addMultipart(String key, FileUpload value) {
        if (key == null || key.isEmpty())
            return this;

        // A null or empty key is skipped silently above, while a null file for a usable key
        // throws.
        if (value == null) {
            throw new NullPointerException("Multipart Value cant be null for key :" + key);
        }


        multipartParams.put(key, value);
        return this;
    }


    /**
     * A null value is stored as an empty string, and a repeated key replaces the earlier value.
     */
    public RequestBuilder addHeader(String key, String value) {
        if (key != null && !key.isEmpty()) {
            if (value != null) {
                headers.put(key, value);
            } else {
                headers.put(key, "");
            }
        }

        return this;
    }



    public RequestBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String buildUrl(String url) {
        if (url == null) {
            throw new NullPointerException("url can not be null");
        }

        if (!url.contains("?")) {
            if (getParams().size() > 0) {
                url += "?";
            }
        }

        if (!url.endsWith("?")) {
            if (getParams().size() > 0) {
                url += "&";
            }
        }


        url += buildQueryString();

        return url;
    }


    public boolean isCancelable() {
        return cancelable;
    }


    /**
     * Same null handling as addHeader: a missing value is sent as "key=" and a repeated key
     * overwrites the earlier one.
     */
    public RequestBuilder addParam(String key, String value) {
        if (key != null && !key.isEmpty()) {
            if (value != null) {
                params.put(key, value);
            } else {
                params.put(key, "");
            }
        }

        return this;
    }


    public RequestBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public RequestBuilder setGzipEnabled(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
        return this;
    }


    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public RequestBuilder setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }


    public String getMessage() {
        return message;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Empties only the query parameters; headers and multipart files stay.
     */
    public void clearParams() {
        params.clear();
    }


    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, FileUpload> getMultipartParams() {
        return multipartParams;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * A background request is sent without an activity, a loading dialog or argument checks.
     */
    public RequestBuilder setBackgroundRequest(boolean backgroundRequest) {
        this.backgroundRequest = backgroundRequest;
        return this;
    }

    public boolean isBackgroundRequest() {
        return backgroundRequest;
    }

    /**
     * Errors go to the requester's handling (session expiry, error broadcasts) before the callback.
     */
    public boolean shouldBroadcastErrors() {
        return true;
    }

    public boolean isMultipart() {
        return !multipartParams.isEmpty();
    }

    /**
     * Called by the requester once buildUrl has made the final URL of a GET.
     */
    public void onUrlBuilt() {
    }

    /**
     * Reports the showProgress flag, which is true unless setShowProgress turned it off.
     */
    public boolean isDialogVisible() {
        return showProgress;
    }



}
