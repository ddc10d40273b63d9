package com.galnevel.core.util;

/**
 * Show and hide calls for a progress indicator, each carrying an untyped payload.
 */
public interface ProgressCallback {

    void onShowProgress(Object data);

    void onHideProgress(Object data);
}
