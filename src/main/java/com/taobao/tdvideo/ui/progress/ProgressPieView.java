/*
 * Replaces ProgressBar's own drawing: onDraw paints a circular outline in the largest square
 * centered in the padded area, then a filled wedge for the current progress. Progress and max come
 * from ProgressBar, which the constructor makes determinate.
 */
package com.taobao.tdvideo.ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar drawn as a pie: a ring outline with the filled sector for progress/max,
 * starting at 12 o'clock.
 */
public class ProgressPieView extends ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and colors are set in code and no attributes are read, so layout XML cannot
        // change them; 1.5 dp is 3 px on a density-2 screen.
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(Color.parseColor("#ff6c00"));
        piePaint.setStyle(Paint.Style.FILL);
        piePaint.setColor(Color.parseColor("#ff6c00"));
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        // Inset by half the stroke because a stroke is centered on its path; without it the ring
        // would be clipped at the view's edges.
        oval.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        canvas.drawOval(oval, ringPaint);
        int max = getMax();
        if (max > 0 && getProgress() > 0) {
            // Progress above max is clamped to a full circle; progress 25 of 100 sweeps 90 degrees
            // clockwise from the top (-90) to the right, and the wedge is inset a further 1.5
            // strokes to leave a gap inside the ring.
            float sweep = 360f * Math.min(getProgress(), max) / max;
            float inset = stroke * 1.5f;
            oval.inset(inset, inset);
            canvas.drawArc(oval, -90f, sweep, true, piePaint);
        }
    }
}
