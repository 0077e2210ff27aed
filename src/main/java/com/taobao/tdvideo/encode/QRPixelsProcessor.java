/*
 * Wraps an int pixel array as an ARGB_8888 bitmap, copying rows with stride equal to width, so it
 * needs width*height values.
 */
package com.taobao.tdvideo.encode;

import android.graphics.Bitmap;

public class QRPixelsProcessor implements PixelsProcessor {
    @Override
    public Bitmap create(int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
