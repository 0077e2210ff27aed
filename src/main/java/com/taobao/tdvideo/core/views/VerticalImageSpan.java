/*
 * An ImageSpan that centres its drawable vertically on the text line. getSize enlarges the line
 * metrics so the line is as tall as the drawable, with the text band in its middle. draw shifts
 * the canvas so the drawable sits halfway between the line's top and bottom. Both read the
 * drawable's current bounds, so those must be set before layout.
 */
package com.taobao.tdvideo.core.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text,
                       final int start, final int end, final Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // The metrics are changed only when the layout asks for them; otherwise only the width is
        // reported.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: drawable height 40 and font height 20 give top 15 and bottom 25, so ascent
            // is -25 and descent is 15, a 40-pixel line.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The bounds' right edge is used as the width, which equals the drawable width when the
        // bounds start at x 0.
        return rect.right;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x, final int top, final int y,
                     final int bottom, final Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Example: line top 0, bottom 50 and drawable bottom 40 give transY 5, leaving 5 pixels
        // above and below.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
