package com.cyronor.libs.util;

import android.os.Build;

/**
 * Device description and a string check.
 */
public final class CommonUtils {
    public static String getDeviceInfo() {
        // Format: manufacturer model, Android release (SDK level).
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }

    public static boolean isEmpty(String value) {
        // Null counts as empty; a whitespace-only string does not.
        return value == null || value.length() == 0;
    }
}
