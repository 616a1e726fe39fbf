// Stand-in for the vivask ad network SDK's video progress bar drawable: only the members this project calls.
package com.quatatix.vivask.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A bar over its bounds: a dim track and, in front, the part played of the current range.
 */
public class ProgressBarDrawable extends Drawable {
    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int startTime;
    private int duration;
    private int progress;

    public ProgressBarDrawable(Context context) {
        backgroundPaint.setColor(Color.argb(77, 255, 255, 255));
        progressPaint.setColor(Color.WHITE);
    }

    /** Sets the range in ms that the bar spans. */
    public void setRange(int startTime, int duration) {
        this.startTime = startTime;
        this.duration = duration;
        invalidateSelf();
    }

    public void showProgress(int progress, int duration) {
        this.startTime = 0;
        this.duration = duration;
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void reset() {
        startTime = 0;
        duration = 0;
        progress = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        if (duration > 0) {
            float fraction = Math.max(0f, Math.min(1f, (progress - startTime) / (float) duration));
            canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * fraction, bounds.bottom, progressPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
