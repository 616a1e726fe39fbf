package com.cyronor.libs.analytics;

import android.os.Bundle;

import com.cyronor.libs.platform.PlatformUtils;

/**
 * The app's event log.
 */
public final class AnalyticsManager {
    /**
     * Logs the name, then " key=value" for each param in key-set order. Params must not be null.
     */
    public final void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        for (String key : params.keySet()) {
            sb.append(' ').append(key).append('=').append(params.get(key));
        }
        PlatformUtils.logInfo("Analytics", sb.toString());
    }
}
