/*
 * Shows a ProgressBarDrawable as this ImageView's image and passes reset, progress and range calls
 * on to it. setDrawableRange is the only method here that makes the view visible. setAnchorId
 * turns the view into a full-width strip, 2 dips tall, whose bottom edge lines up with the bottom
 * of a sibling in a RelativeLayout.
 */
package com.quatatix.vivask.videoAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatatix.vivacn.common.utils.Dips;
import com.quatatix.vivask.base.views.ProgressBarDrawable;

public class AnchorImageView extends ImageView {
    private final int anchorHeight;

    /**
     * Clears the drawable first and then sets its progress to 0, so the bar starts empty.
     */
    public void reset() {
        drawable.reset();
        drawable.setProgress(0);
    }

    public void setDrawableProgress(int progress) {
        drawable.setProgress(progress);
    }

    /**
     * The range goes to the drawable before the view is set to VISIBLE, so the bar has a range by
     * the time it shows.
     */
    public void setDrawableRange(int startTime, int duration) {
        drawable.setRange(startTime, duration);
        setVisibility(View.VISIBLE);
    }

    private ProgressBarDrawable drawable;

    public AnchorImageView(Context context) {
        super(context);
        this.drawable = new ProgressBarDrawable(context);
        setImageDrawable(this.drawable);
        // The strip height is fixed here: 2 dips, converted to pixels for this context.
        anchorHeight = Dips.dipsToIntPixels(2, context);
    }

    @Deprecated
    public ProgressBarDrawable getImageViewDrawable() {
        return drawable;
    }

    @Deprecated
    public void setImageViewDrawable(ProgressBarDrawable drawable) {
        this.drawable = drawable;
    }

    public void setAnchorId(int anchorId) {
        // These params only work when the parent is a RelativeLayout; ALIGN_BOTTOM puts this
        // view's bottom edge on the bottom of the view with id anchorId.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, anchorHeight);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
        setLayoutParams(params);
    }
}
