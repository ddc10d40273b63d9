package com.galnevel.core.util;

/**
 * The outcome of a request: onSuccess gets the response, onError the error; payloads are untyped.
 */
public interface ProgressCallback {

    void onSuccess(Object data);

    void onError(Object data);
}
