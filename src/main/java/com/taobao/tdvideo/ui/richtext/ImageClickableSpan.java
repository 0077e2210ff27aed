/*
 * Adds to ClickableImageSpan the ImageHolder describing the image it shows, and remembers the x
 * position of its last draw.
 */
package com.taobao.tdvideo.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 可点击的图片Span，持有对应的ImageHolder
 */
public abstract class ImageClickableSpan extends ClickableImageSpan {
    private float drawX;
    private ImageHolder holder;

    public ImageClickableSpan(Context context, Bitmap bitmap, ImageHolder holder) {
        super(context, bitmap);
        this.holder = holder;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        this.drawX = x;
    }

    /**
     * replaceRealImageSpan matches spans by this holder's src and hands the holder on to the
     * replacement span.
     */
    public ImageHolder getHolder() {
        return holder;
    }
}
