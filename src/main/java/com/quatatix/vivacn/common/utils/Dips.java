package com.quatatix.vivacn.common.utils;

import android.content.Context;

public class Dips {

    public static int dipsToIntPixels(float dips, Context context) {
        // Adding 0.5 rounds to nearest for non-negative values: 10 dips at density 2.625 give
        // 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
