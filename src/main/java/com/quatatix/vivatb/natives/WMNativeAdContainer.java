package com.quatatix.vivatb.natives;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container a network draws a rendered native ad into (connectAdToView).
 */
public class WMNativeAdContainer extends FrameLayout {
    /**
     * There is no (Context, AttributeSet) constructor, so this view can only be created in code,
     * not inflated from XML.
     */
    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
