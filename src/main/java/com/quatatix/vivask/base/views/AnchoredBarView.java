/*
 * Shows a thin progress bar as an image view whose drawable is a ProgressBarDrawable made in the
 * constructor; progress calls go straight to that drawable, and setAnchorId sizes the view to the
 * parent's full width and the fixed bar height inside a RelativeLayout parent.
 */
package com.quatatix.vivask.base.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatatix.vivacn.common.utils.Dips;

public class AnchoredBarView extends ImageView {
    /**
     * Height in pixels used by setAnchorId, taken once from Dips for 2 dips at construction.
     */
    private final int barHeight;
    private ProgressBarDrawable barDrawable;

    public void setProgress(int progress) {
        barDrawable.setProgress(progress);
    }

    /**
     * Unlike setProgress, this also makes the view visible.
     */
    public void showProgress(int progress, int duration) {
        barDrawable.showProgress(progress, duration);
        setVisibility(VISIBLE);
    }

    public AnchoredBarView(Context context) {
        super(context);

        barDrawable = new ProgressBarDrawable(context);
        setImageDrawable(barDrawable);

        barHeight = Dips.dipsToIntPixels(
                2.0F,
                context
        );
    }

    public void setAnchorId(int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, barHeight
        );

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, id);
        setLayoutParams(params);
    }

    @Deprecated
    public ProgressBarDrawable getImageViewDrawable() {
        return barDrawable;
    }
    @Deprecated
    public void setImageViewDrawable(ProgressBarDrawable drawable) {
        barDrawable = drawable;
    }
}
