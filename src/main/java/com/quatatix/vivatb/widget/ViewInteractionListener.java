package com.quatatix.vivatb.widget;

import com.quatatix.vivatb.base.WMAdapterError;

/**
 * Events of a template that shows a native ad, passed on to the adapter.
 */
public interface ViewInteractionListener {
    void onAdClick();

    void onAdClose();

    void onAdShow();

    /**
     * Carries the error when the ad could not be shown.
     */
    void onAdShowError(WMAdapterError error);
}
