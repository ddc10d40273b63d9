package com.galnevel.core.api;

/**
 * Shows and hides the progress of a request sent by execute; payload types are left open.
 */
public interface ResponseListener {

    public void showProgress(Object message);

    public void hideProgress(Object data);

}
