package com.cyronor.libs.net;

import android.net.Uri;

/**
 * URL helpers.
 */
public final class UrlUtils {
    public static boolean isSameHost(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        String hostA = Uri.parse(a).getHost();
        return hostA != null && hostA.equalsIgnoreCase(Uri.parse(b).getHost());
    }
}
