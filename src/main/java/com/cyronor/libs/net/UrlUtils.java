package com.cyronor.libs.net;

import android.net.Uri;

/**
 * URL helpers.
 */
public final class UrlUtils {
    public static boolean isSameHost(String url, String otherUrl) {
        if (url == null || otherUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Hosts are compared case-insensitively; scheme, port and path are ignored.
        return host != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
    }
}
