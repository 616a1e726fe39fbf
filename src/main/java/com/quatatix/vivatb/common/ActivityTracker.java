package com.quatatix.vivatb.common;

import android.app.Application;

import com.quatatix.vivatb.utils.ActivityLifecycleMonitor;

/**
 * Feeds the app's activity lifecycle to ActivityLifecycleMonitor, once per process.
 */
public class ActivityTracker {

    private static boolean registered;

    public static synchronized void register(Application application) {
        // The flag is read and set under the class lock, so only one call ever registers. A null
        // application leaves it unregistered for a later call.
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.getInstance());
            registered = true;
        }
    }
}
