/*
 * Stand-in for com.belretia.sdk.logger.CitrusLogger of the bundled payment SDK (not served by any
 * registry): the SDK's log, written to logcat under the tag "PaymentSdk" from the level set on.
 * A message with arguments is formatted with String.format.
 */
package com.belretia.sdk.logger;

import android.util.Log;

public class CitrusLogger {
    public enum LogLevel {
        DEBUG, INFO, WARN, NONE
    }

    private static final String TAG = "PaymentSdk";
    private static LogLevel logLevel = LogLevel.WARN;

    private CitrusLogger() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void d(String message, Object... args) {
        if (logLevel.compareTo(LogLevel.DEBUG) <= 0) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void i(String message, Object... args) {
        if (logLevel.compareTo(LogLevel.INFO) <= 0) {
            Log.i(TAG, format(message, args));
        }
    }

    public static void w(String message, Object... args) {
        if (logLevel.compareTo(LogLevel.WARN) <= 0) {
            Log.w(TAG, format(message, args));
        }
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
