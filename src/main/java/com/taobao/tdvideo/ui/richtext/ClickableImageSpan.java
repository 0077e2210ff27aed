package com.taobao.tdvideo.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * An ImageSpan that reacts to taps. ClickableMovementMethod calls onClick when the span is
 * tapped.
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    /**
     * Called with this span and its image source (the tag text it covers).
     */
    public abstract void onClick(ImageSpan imageSpan, String source);
}
