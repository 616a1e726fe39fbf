package com.cyronor.libs.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The app's logger ("Score808~" tags) and its main-thread handler.
 */
public final class PlatformUtils {
    private static Handler handler;

    public static void logInfo(String tag, String msg) {
        // String.valueOf ensures a null message is never passed to Log as null.
        Log.i("Score808~" + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e("Score808~" + tag, String.valueOf(msg), t);
    }

    public static synchronized Handler getHandler() {
        // Created once and bound to the main looper, whichever thread asks first.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
