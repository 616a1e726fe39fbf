package com.quatatix.vivacn.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ViewUtil {

    /**
     * The Activity the view's context wraps, or null.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps wrappers such as a theme wrapper around an Activity. The loop stops at the first
        // base context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Also reached for an Application context, which wraps a base that is not an Activity.
        return null;
    }
}
