/*
 * Static methods take a tag, a message and, for errors, a throwable, so calls across the package
 * can stay in place while their arguments are discarded.
 */
package com.galnevel.core.util;

// Logging is disabled; every method is a no-op returning 0
public class Logger {

    public static int logWarning(String tag, String message) {
        return 0;
    }

    public static int logError(String tag, String message, Throwable exception) {
        return 0;
    }

    public static int logInfo(String tag, String message) {

        return 0;
    }

    public static int logVerbose(String tag, String message) {


        return 0;
    }

    public static int logDebug(String tag, String message) {


        return 0;
    }
}
