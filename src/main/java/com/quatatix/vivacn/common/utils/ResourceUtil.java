package com.quatatix.vivacn.common.utils;

import android.content.Context;

/**
 * Looks resources up by name in the context's package; 0 when there is none.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when the name has no resource of that type in the
        // app's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        // The type strings are the resource type names, as in R.id, R.drawable and R.layout.
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }
}
