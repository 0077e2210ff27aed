/* Stand-in for the kaka scan SDK's scan frame view: draws the corners of the scan box with a
 * moving scan line. */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class KakaLibBarCodeScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int linePos;

    public KakaLibBarCodeScanView(Context context) {
        super(context);
    }

    public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int len = Math.min(w, h) / 8;
        float stroke = Math.max(4f, len / 8f);
        paint.setColor(Color.rgb(0xff, 0x66, 0x00));
        paint.setStrokeWidth(stroke);
        canvas.drawLine(0, 0, len, 0, paint);
        canvas.drawLine(0, 0, 0, len, paint);
        canvas.drawLine(w, 0, w - len, 0, paint);
        canvas.drawLine(w, 0, w, len, paint);
        canvas.drawLine(0, h, len, h, paint);
        canvas.drawLine(0, h, 0, h - len, paint);
        canvas.drawLine(w, h, w - len, h, paint);
        canvas.drawLine(w, h, w, h - len, paint);
        paint.setStrokeWidth(2f);
        canvas.drawLine(0, linePos, w, linePos, paint);
        linePos = (linePos + Math.max(1, h / 60)) % h;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
