package com.quatatix.vivatb.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    public static void removeChildFromParent(View view) {
        // Does nothing for a null or unattached view, so it can be called before adding a view
        // that may already have a parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
