/*
 * Draws two white stroked half-ellipse outlines side by side: a left half that opens to the right
 * and a right half that opens to the left. initGeometry rebuilds paint, path and bounds on every
 * size change, and onDraw only strokes those rectangles, so drawing relies on the view having been
 * sized first.
 */
package com.quatatix.vivask.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quatatix.vivacn.common.utils.Dips;

public class DoubleArcView extends View {
    private int inset;
    private Paint paint;
    private Path path;
    private RectF baseBounds;
    private RectF leftArcBounds;
    private RectF rightArcBounds;

    private void initGeometry() {
        paint = new Paint();
        path = new Path();

        int strokeWidth = Dips.dipsToIntPixels(1, getContext());
        paint.setStrokeWidth(strokeWidth);

        // The stroke width cancels out, so this is width / 100, and the inset is a fifth of the
        // width. For width 200 and height 110 this gives density 2 and inset 40.
        float density = getWidth() / (strokeWidth * 100f) * strokeWidth;
        inset = (int) (20f * density);

        int height = getHeight();
        int width = getWidth();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // In the example the top is 110 / 2.2 = 50, the bottom is 60 and the right edge is (200 -
        // 40) / 2 = 80, so the base box is 40 wide and 10 tall.
        float bottomY = height / 2.2f;
        float left = inset;
        float top = bottomY;
        float right = (width - inset) / 2f;
        float bottom = height - bottomY;
        baseBounds = new RectF(left, top, right, bottom);

        leftArcBounds = new RectF(
                inset,
                baseBounds.top,
                baseBounds.right,
                baseBounds.bottom
        );

        // Starts one box width to the right of the base box, which leaves a gap of that width: in
        // the example it runs from 120 to 160.
        rightArcBounds = new RectF(
                baseBounds.right + leftArcBounds.width(),
                baseBounds.top,
                baseBounds.right + baseBounds.width() + leftArcBounds.width(),
                baseBounds.bottom
        );
    }

    public DoubleArcView(Context context) {
        super(context);
    }

    public DoubleArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLeftArc(Canvas canvas, RectF rect){
        path.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        // Android angles run clockwise from the right edge, so the sweep from 90 to 270 traces the
        // left half of the oval.
        path.addArc(leftArcBounds, 90 , 180);
        canvas.drawPath(path, paint);
    }

    private void drawRightArc(Canvas canvas, RectF rect){
        path.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        // A negative sweep from 90 passes through 0, so this traces the right half.
        path.addArc(rightArcBounds, 90 , -180);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawLeftArc(canvas, baseBounds);
        drawRightArc(canvas, baseBounds);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initGeometry();
    }
}
