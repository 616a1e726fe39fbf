/*
 * Fills a white rounded rectangle that has two rounded holes: a large one near the top and a short
 * slot near the bottom. On each size change initGeometry recomputes every radius and rectangle
 * from the view's width and height. onDraw just fills the path built from them, so drawing relies
 * on a size change having happened first.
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

import com.cyronor.libs.math.Arithmetic;
import com.quatatix.vivacn.common.utils.Dips;

public class RoundRectIconView extends View {
    private int gap;
    private int outerRadius;
    private int innerRadius;

    private Paint paint;
    private Path path;
    private RectF outerBounds;
    private RectF innerBounds;
    private RectF bottomBounds;

    private void initGeometry() {
        paint = new Paint();
        path = new Path();

        int width = this.getWidth();
        int height = this.getHeight();
        int stroke_width = Dips.dipsToIntPixels(1, getContext());
        paint.setStrokeWidth(stroke_width);

        // Example: width 300, height 400 and a 3 px stroke give density 1, outer radius 15, inner
        // radius 6 and gap max(9, 6) = 9; the max keeps the gap at least two strokes wide.
        float density = width / (stroke_width * 100f);
        outerRadius = (int) (density * 15f);
        innerRadius = (int) (density * 6f);
        gap = Math.max((int) (density * stroke_width * 3f), stroke_width * 2);

        // The outer box is centered, takes 40% of the height and has a 10:16 width-to-height
        // ratio; in the example it is 100 by 160, from (100, 120) to (200, 280).
        float outerHeight = height * 0.4f;
        float outerWidth = 10f * outerHeight / 16f;

        float outerX = (width - outerWidth) / 2f;
        float outerY = (height - outerHeight) / 2f;
        outerBounds = new RectF(outerX, outerY, outerX + outerWidth, outerY + outerHeight);

        // Inset by one gap on three sides and by three gaps at the bottom to leave room for the
        // slot, giving (109, 129) to (191, 253) in the example.
        innerBounds = new RectF(
                outerBounds.left + gap,
                outerBounds.top + gap,
                outerBounds.right - gap,
                outerBounds.bottom - gap * 3
        );

        // The slot sits one gap above the outer bottom and is one gap tall, from 262 to 271 in the
        // example; its right edge is 200 - (100 - 18) / 2.2, about 162.7.
        bottomBounds = new RectF(
                Arithmetic.scaledOffset(outerBounds.width(), gap * 2, 2.2f, outerBounds.left),
                outerBounds.bottom - gap * 2,
                outerBounds.right - (outerBounds.width() - gap * 2) / 2.2f,
                outerBounds.bottom - gap
        );
    }

    public RoundRectIconView(Context context) {
        super(context);
    }

    public RoundRectIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawShape(Canvas canvas){
        path.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // counter-clockwise inner rects are cut out of the filled outer rect
        path.addRoundRect(outerBounds, outerRadius, outerRadius, Path.Direction.CW);
        path.addRoundRect(innerBounds, innerRadius, innerRadius, Path.Direction.CCW);
        path.addRoundRect(bottomBounds, innerRadius, innerRadius, Path.Direction.CCW);

        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawShape(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initGeometry();
    }
}
