package com.taobao.tdvideo.ui.richtext;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the rich text editor.
 */
public class ImageFactory {

    private ImageFactory() {
    }

    /**
     * Rotates by degrees and scales so the result is targetWidth wide, keeping the aspect ratio.
     * A null bitmap or a non-positive width gives the bitmap back as is.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int degrees, int targetWidth) {
        if (bitmap == null || targetWidth <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (degrees % 360 != 0) {
            matrix.postRotate(degrees);
        }
        boolean swap = degrees % 180 != 0;
        int rotatedWidth = swap ? bitmap.getHeight() : bitmap.getWidth();
        if (rotatedWidth > 0) {
            float scale = (float) targetWidth / rotatedWidth;
            matrix.postScale(scale, scale);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
