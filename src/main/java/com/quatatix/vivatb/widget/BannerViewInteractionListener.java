package com.quatatix.vivatb.widget;

import android.view.View;

import com.quatatix.vivatb.base.WMAdapterError;

/**
 * Adds the render outcome to the ad events. BannerViewManager.render reports success or error
 * through these.
 */
public interface BannerViewInteractionListener extends ViewInteractionListener {
    void onAdRenderError(WMAdapterError error);

    void onAdRenderSuccess(View view);
}
