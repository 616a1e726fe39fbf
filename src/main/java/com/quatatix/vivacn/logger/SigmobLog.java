package com.quatatix.vivacn.logger;

import android.util.Log;

import java.util.logging.Level;

/**
 * The SDK's log: messages below the handler level set by the SDK are dropped.
 */
public class SigmobLog {

    private static final String TAG = "vivacn";

    /**
     * Volatile, so a level set on one thread holds for logging on every other thread.
     */
    private static volatile Level sdkHandlerLevel = Level.INFO;

    public static void setSdkHandlerLevel(Level level) {
        sdkHandlerLevel = level;
    }

    private static boolean isLoggable(Level level) {
        // Compares Level int values: INFO is 800 and SEVERE is 1000. Level.OFF drops everything
        // and Level.ALL lets everything through.
        return level.intValue() >= sdkHandlerLevel.intValue();
    }

    public static void i(String message) {
        if (isLoggable(Level.INFO)) {
            // String.valueOf turns a null message into "null".
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (isLoggable(Level.SEVERE)) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(String message, Throwable throwable) {
        if (isLoggable(Level.SEVERE)) {
            Log.e(TAG, String.valueOf(message), throwable);
        }
    }
}
