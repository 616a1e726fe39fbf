package com.cyronor.libs.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Default SharedPreferences strings; "" when absent.
 */
public final class Prefs {
    public static String getString(Context context, String key) {
        // Absent keys give "", never null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
