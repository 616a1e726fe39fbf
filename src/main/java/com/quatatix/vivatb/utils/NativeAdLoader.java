package com.quatatix.vivatb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Integration check run at init: the permissions the SDK needs must be declared in the app's
 * manifest.
 */
public class NativeAdLoader {

    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    /** Returns "" when all is in place, else the problems found. */
    public static String checkIntegration(Context context, String sdk) {
        StringBuilder errors = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; then every required
            // permission is reported missing.
            List<String> declared = info.requestedPermissions == null ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
            for (String permission : REQUIRED_PERMISSIONS) {
                if (!declared.contains(permission)) {
                    // Each problem ends with ";", e.g. "sdk: missing permission
                    // android.permission.INTERNET;".
                    errors.append(sdk).append(": missing permission ").append(permission).append(";");
                }
            }
        } catch (Exception e) {
            // A failed lookup becomes one entry instead of an exception, so init goes on. A null
            // message appears as "null".
            errors.append(sdk).append(": ").append(e.getMessage()).append(";");
        }
        return errors.toString();
    }
}
