package com.cyronor.libs.manager;

import android.widget.Toast;

import com.cyronor.libs.core.AppContextHolder;

/**
 * Short toasts from the application context.
 */
public final class Toaster {
    public static void show(int resId) {
        // The application context must be set before the first call.
        Toast.makeText(AppContextHolder.instance.appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
