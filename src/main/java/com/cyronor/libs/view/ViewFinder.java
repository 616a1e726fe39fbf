package com.cyronor.libs.view;

import android.content.Context;
import android.view.View;

/**
 * Finds a view by its id name.
 */
public final class ViewFinder {
    public static View findView(Context context, String name, View root) {
        // getIdentifier gives 0 for an unknown name; root must not be null.
        return root.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }
}
