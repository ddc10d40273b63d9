package com.galnevel.core.api;

/**
 * Callback pair used by execute; payload types are left open.
 */
public interface ResponseListener {

    public void onSuccess(Object response);

    public void onError(Object error);

}
