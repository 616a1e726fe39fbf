package com.quatatix.vivatb.models;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "width" property (its layout width) that an ObjectAnimator can animate.
 */
public class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    /**
     * This is the layout width, not the measured width, so it can be MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2). It throws if the view has no layout params yet.
     */
    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Changing params.width alone does not relayout the view; setting the params back triggers
        // the layout pass.
        view.setLayoutParams(params);
    }
}
