/*
 * Thin wrappers over android.util.Log, gated by the constant IS_DEBUG and the mutable isEnableLog.
 * Because IS_DEBUG is false, the two-argument d, e and i and dd never log. Only the one-argument
 * methods, which use the shared TAG, and log, which uses the caller's tag, write output, and only
 * when isEnableLog is true and the message is non-empty.
 */
package com.quatatix.vivatb.base;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class WMLogUtil {

    public static String TAG = "Happy";

    private static final boolean IS_DEBUG = false;
    public static boolean isEnableLog = true;

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Debug messages under a caller tag go out at error level, not debug level.
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isEnableLog) {
            if (IS_DEBUG) {
                // This variant skips empty messages, whereas the two-argument d and e skip empty
                // tags.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                Log.i(tag, msg);
            }
        }
    }

    public static void d(String msg) {
        if (isEnableLog) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isEnableLog) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isEnableLog) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.i(TAG, msg);
        }
    }

    public static String MapToString(HashMap<String, Object> map) {
        // A null map yields an empty string rather than "null".
        return (map != null) ? map.toString() : "";
    }

    public static void dd(String tag, String log) {
        if (isEnableLog) {
            if (IS_DEBUG) {
                Log.d(tag, log);
            }
        }
    }

    public static void log(String tag, String log) {
        if (isEnableLog) {
            if (TextUtils.isEmpty(log)) {
                return;
            }
            Log.d(tag, log);
        }
    }
}
