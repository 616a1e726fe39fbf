package com.quatatix.vivacn.logger;

import android.util.Log;

/**
 * Logs under the caller's own tag.
 */
public class SigmobLogger {

    /**
     * Not filtered by the SigmobLog handler level: this always logs.
     */
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
