package com.quatatix.vivatb.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the app's activity lifecycle on to the registered callbacks (adapters, auto finishers).
 * It hears the lifecycle once registered with Application.registerActivityLifecycleCallbacks.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();
    /**
     * CopyOnWriteArrayList lets a callback register or unregister during dispatch without a
     * ConcurrentModificationException. The loop keeps iterating the snapshot it started with.
     */
    private final List<LifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * A weak reference, so the monitor does not keep a finished activity from being collected.
     */
    private WeakReference<Activity> topActivity;

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    /** The last created or resumed activity still alive, or null. */
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    public void registerCallback(LifecycleCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback hears an event
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(LifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A created activity counts as the top one even before it resumes.
        topActivity = new WeakReference<>(activity);
        for (LifecycleCallback c : callbacks) c.onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleCallback c : callbacks) c.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        for (LifecycleCallback c : callbacks) c.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleCallback c : callbacks) c.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleCallback c : callbacks) c.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the top one; otherwise the current top
        // stays.
        if (getTopActivity() == activity) topActivity = null;
        for (LifecycleCallback c : callbacks) c.onDestroy(activity);
    }

    public interface LifecycleCallback {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }
}
