/*
 * Lifecycle stages that BaseActivity stores as its state, one for each overridden callback.
 */
package com.galnevel.core;

public enum LifecycleState {
    CREATED, RESUMED, PAUSED, STOPPED, DESTROYED, RESTARTED, STARTED
}
