/*
 * Abstract base activity that records its lifecycle state, keeps the application's background flag
 * up to date and hands out progress-dialog listeners for requests. onCreate calls setupView before
 * the superclass onCreate, then initViews and initData in that order. onResume and onPause update
 * the state and then call the subclass hooks onAppResume and onAppPause. Every override except
 * onCreate calls super before setting state; onCreate sets it first. The application context is
 * cast to BaseApplication, so the app's Application class must extend it.
 */
package com.galnevel.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.galnevel.core.api.ResponseListener;
import com.galnevel.core.util.Logger;
import com.galnevel.core.widgets.BaseLoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    private LifecycleState state;
    private BaseApplication application;

    static {
        // Runs once when the class loads, so every subclass can load vector drawables from
        // resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected abstract void setupView(Bundle instance);

    /**
     * Each call builds a new listener with its own dialog, so hideProgress only hides the dialog
     * shown by showProgress of that same instance.
     */
    public ResponseListener getProgressController() {
        return new ResponseListener() {
            private BaseLoadingDialog progressDialog = new BaseLoadingDialog();

            @Override
            public void showProgress(Object data) {
                // The dialog is re-initialised with an empty message on each show, so the
                // setMessage call below decides the visible text.
                progressDialog.init(BaseActivity.this, "", null, false, false);

                String message = "";
                // A non-null message is shown through toString(); null falls back to a fixed
                // message.
                if (data != null) {
                    message = data.toString();
                    progressDialog.setMessage(message);
                } else {
                    progressDialog.setMessage("Please Wait****");
                }
                Logger.logInfo(TAG, "showProgress: ");
                progressDialog.show(getFragmentManager(), "tag");
            }

            @Override
            public void hideProgress(Object data) {
                Logger.logInfo(TAG, "hideProgress: ");
                progressDialog.hideDialog();
            }
        };
    }

    /**
     * Null until onCreate has run.
     */
    public LifecycleState getState() {
        return state;
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void onAppResume();

    protected abstract void onAppPause();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from another activity clears the background flag that onTrimMemory may have
        // set.
        application.setInBackground(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        state = LifecycleState.CREATED;
        // Stored before any hook runs, because onActivityResult and onResume read it.
        application = (BaseApplication) getApplicationContext();
        // Gets the same saved-state bundle as super.onCreate, which is null on a first launch.
        setupView(savedInstanceState);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = LifecycleState.DESTROYED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = LifecycleState.PAUSED;
        onAppPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        state = LifecycleState.RESTARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = LifecycleState.RESUMED;
        application.setInBackground(false);
        onAppResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = LifecycleState.STARTED;
    }

    @Override
    protected void onStop() {
        super.onStop();
        state = LifecycleState.STOPPED;
    }
}
