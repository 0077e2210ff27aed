/* Stand-in for the share framework SDK's image scaling helper (not served by any registry):
   decodes a local image file scaled down to fit (FIT) or cover (CROP) a target size. */
package com.alibaba.android.shareframework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageScaleUtil {

    public enum ScalingLogic {
        CROP, FIT
    }

    /** The file decoded at a size no larger than needed for dstWidth x dstHeight; null if unreadable. */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic logic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float srcAspect = (float) options.outWidth / options.outHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        int sample;
        if ((logic == ScalingLogic.FIT) == (srcAspect > dstAspect)) {
            sample = options.outWidth / dstWidth;
        } else {
            sample = options.outHeight / dstHeight;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, sample);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = logic == ScalingLogic.FIT
                ? Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight())
                : Math.max((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
