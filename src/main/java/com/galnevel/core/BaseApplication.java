/*
 * Abstract Application base that provides a crash handler, crash-report helpers and a background
 * flag. crashHandler builds a text report from getCrashInfo, the stack trace and each chained
 * cause. It writes the report to a private file through saveStackTrace, passes it to
 * onCrashReport, then ends the process. Subclasses supply getCrashInfo and onCrashReport and may
 * call sendCrashEmail. onTrimMemory sets inBackground to true when the UI is hidden, and
 * BaseActivity sets it back to false on resume and on an activity result.
 */
package com.galnevel.core;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;

import com.galnevel.core.api.ApiService;
import com.galnevel.core.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Random;

public abstract class BaseApplication extends Application implements ApiService {

    private static final String TAG = "BaseApplication";
    private boolean inBackground = false;

    /**
     * Takes effect only once passed to Thread.setDefaultUncaughtExceptionHandler or
     * setUncaughtExceptionHandler; nothing in this class registers it.
     */
    protected Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable exception) {

            StringBuilder errorReport = new StringBuilder();
            Date currentDate = new Date();
            errorReport.append("Error Report collected on : ").append(currentDate.toString());

            errorReport.append("\n");
            errorReport.append("\n");
            errorReport.append("Informations :");
            errorReport.append("\n");
            errorReport.append("==============");
            errorReport.append("\n");

            errorReport.append("\n");
            errorReport.append(getCrashInfo());
            errorReport.append("\n\n");

            errorReport.append("Stack : \n");
            errorReport.append("======= \n");
            // Collects printed traces in memory so they can be appended as strings; the same
            // writer is reused for the causes below.
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            exception.printStackTrace(printWriter);
            errorReport.append(result.toString());
            errorReport.append("\n");

            errorReport.append("Cause : \n");
            errorReport.append("======= \n");

            // Append the stack trace of every chained cause
            Throwable cause = exception.getCause();
            try {
                while (cause != null) {
                    // Emptied first, so each cause adds only its own trace.
                    result.getBuffer().setLength(0);
                    cause.printStackTrace(printWriter);
                    errorReport.append(result.toString());
                    cause = cause.getCause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing the PrintWriter also closes the StringWriter, which is not read after this.
            printWriter.close();

            errorReport.append("****  End of current Report ***");
            // The file is written before onCrashReport runs, so the report is on disk even if the
            // subclass hook throws.
            saveStackTrace(errorReport.toString());
            onCrashReport(getApplicationContext(), errorReport.toString());

            exception.printStackTrace();
            // Ends the process with status 0 instead of passing the exception on to any other
            // handler.
            System.exit(0);
        }
    };

    protected void sendCrashEmail(Context context, String error, String appName) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        String subject = appName + " app crash report";
        String body = "Crash Report\n\n" + error + "\n\n";

        // An empty recipient array leaves the address for the user to enter.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.setType("message/rfc822");

        // Sending this PendingIntent opens a chooser titled "Send Crash Report" for apps that
        // handle message/rfc822; if the intent is cancelled, the exception is only printed.
        PendingIntent sender = PendingIntent.getActivity(context, 22, Intent.createChooser(sendIntent,
                "Send Crash Report"), 0);

        try {
            sender.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public abstract String getCrashInfo();

    protected abstract void onCrashReport(Context context, String error);

    protected void saveStackTrace(String report) {
        try {
            // nextInt(99999) yields 0 to 99998, so names can repeat across crashes, and
            // MODE_PRIVATE then replaces the earlier file's content.
            String randomString = new Random().nextInt(99999) + "";
            String filename = "stack-" + randomString + ".stacktrace";
            FileOutputStream trace = getApplicationContext()
                    .openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                // getBytes encodes the report in the platform default charset.
                trace.write(report.getBytes());
            } finally {
                trace.close();
            }
        } catch (IOException ignored) {
        }
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels from TRIM_MEMORY_UI_HIDDEN upward (UI hidden, background, moderate, complete)
        // mark the app as backgrounded; the lower RUNNING_* levels do not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Logger.logDebug(TAG, "App Is in background");
            setInBackground(true);
        }
        super.onTrimMemory(level);
    }
}
