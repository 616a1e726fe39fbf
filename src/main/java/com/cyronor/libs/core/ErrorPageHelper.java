package com.cyronor.libs.core;

import com.cyronor.libs.platform.PlatformUtils;

/**
 * Counts main-frame load failures.
 */
public final class ErrorPageHelper {
    public static int errorCount;

    public static void onPageError() {
        // Only ever increases; nothing here resets it.
        errorCount++;
        PlatformUtils.logInfo("ErrorPage", "main frame failed, showing lost.html (" + errorCount + ")");
    }
}
