/*
 * Traces the SVG path's outline, then fades its fill in, scaled into the view. Stroke and fill are
 * always white, with fixed 1500 ms and 1000 ms phases. The library's loader takes these colours
 * and durations from its XML attributes, which this stub ignores.
 */
package com.github.jorgecastillo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the FillableLoader view, which no registry serves: after setSvgPath and start it
 * draws the SVG path's outline over time, then fills it, scaled into the view.
 */
public class FillableLoader extends View {

    private static final long STROKE_DURATION = 1500;
    private static final long FILL_DURATION = 1000;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Path path;
    private long startTime = -1;

    public FillableLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.WHITE);
    }

    public void setSvgPath(String svgPath) {
        path = PathParser.createPathFromPathData(svgPath);
        path.computeBounds(bounds, true);
    }

    public void start() {
        if (path == null) {
            throw new IllegalArgumentException("You must provide a not empty path in order to draw the view properly.");
        }
        startTime = System.currentTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean isFinished() {
        return startTime >= 0 && System.currentTimeMillis() - startTime >= STROKE_DURATION + FILL_DURATION;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime < 0 || bounds.isEmpty()) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        float scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
        canvas.save();
        canvas.translate((getWidth() - bounds.width() * scale) / 2, (getHeight() - bounds.height() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.translate(-bounds.left, -bounds.top);

        // the outline grows along every contour of the path, then the inside fades in
        Path outline = new Path();
        PathMeasure measure = new PathMeasure(path, false);
        float traced = Math.min(1f, elapsed / (float) STROKE_DURATION);
        do {
            measure.getSegment(0, measure.getLength() * traced, outline, true);
        } while (measure.nextContour());
        strokePaint.setStrokeWidth(3 / scale);
        canvas.drawPath(outline, strokePaint);
        if (elapsed > STROKE_DURATION) {
            fillPaint.setAlpha((int) (255 * Math.min(1f, (elapsed - STROKE_DURATION) / (float) FILL_DURATION)));
            canvas.drawPath(path, fillPaint);
        }
        canvas.restore();
        if (!isFinished()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
