package com.quatatix.vivatb.utils;

import android.content.Context;

public class NativeBannerAdLoader {

    /** The app's first install time in ms, or "" when it cannot be read. */
    public static String getInstallTime(Context context) {
        try {
            // Milliseconds since the epoch as a decimal string. Any failure gives "" instead of an
            // exception.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }
}
