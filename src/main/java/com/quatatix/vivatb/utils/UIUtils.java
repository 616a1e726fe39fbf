package com.quatatix.vivatb.utils;

import android.content.Context;

public class UIUtils {

    public static float getScreenWidthPx(Context context) {
        // Pixels of the current display metrics, returned as float. They follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
