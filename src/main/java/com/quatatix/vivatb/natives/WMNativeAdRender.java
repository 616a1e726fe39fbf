package com.quatatix.vivatb.natives;

import android.content.Context;
import android.view.View;

/**
 * A host template: createView makes the view for an ad pattern type, and renderAdView fills a view
 * with an ad's data.
 */
public interface WMNativeAdRender {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData nativeAdData);
}
