package com.cyronor.libs.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, newest last (BaseActivity adds and removes itself).
 */
public final class ActivityStack {
    public static final String TAG = "AppManager";
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity currentActivity() {
        // Returns null when no activity is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static synchronized void exitApp() {
        // Iterates over a copy so that a remove during finishing cannot disturb the loop. The list
        // is emptied afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
