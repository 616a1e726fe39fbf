package com.quatatix.vivatb.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

/**
 * The web view of the privacy page, drawn with round corners.
 */
public class CircleWebView extends WebView {
    public CircleWebView(Context context) {
        super(context);
        // 12 dp in pixels, e.g. 36 px at density 3.
        final float radius = 12 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is taken from the current size, so it follows the view when it
                // resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow, and the page would still draw
        // square corners.
        setClipToOutline(true);
    }
}
