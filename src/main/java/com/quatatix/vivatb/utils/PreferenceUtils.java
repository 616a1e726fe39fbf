package com.quatatix.vivatb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static final String PREFS_NAME = "wm_sdk_prefs";

    /** The SDK's own preferences. */
    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, PREFS_NAME);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app. The same name gives the same
        // instance within a process.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
