/*
 * Glide transformation that draws the source bitmap through a clamped bitmap shader as a rounded
 * rectangle, inset by margin on every side, into a new bitmap of the source's own size. The output
 * bitmap is taken from the pool when it has one and created otherwise. getId gives Glide a key
 * that changes whenever radius or margin does.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：按给定半径（像素）切圆角，四周可留 margin。半径大于边长一半时即为圆形。
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are not used, and ARGB_8888
        // keeps an alpha channel for the area outside the rounded rectangle.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is capped at half the shorter inset side: width 200, height 100 and margin 10
        // give min(180, 80) / 2 = 40, so a radius of 60 is drawn as 40 and the short ends become
        // half circles.
        float r = Math.min(radius, Math.min(width - 2 * margin, height - 2 * margin) / 2f);
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id, so two instances with different radius or margin
        // must not return the same string.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
