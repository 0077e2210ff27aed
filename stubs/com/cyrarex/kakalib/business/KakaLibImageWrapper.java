/* Stand-in for the kaka scan SDK's image holder: one camera preview frame (YUV bytes, size,
 * format) or one picture from the album (a bitmap). */
package com.cyrarex.kakalib.business;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;

public class KakaLibImageWrapper {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int format;
    private final Bitmap bitmap;

    public KakaLibImageWrapper(byte[] data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.bitmap = null;
    }

    public KakaLibImageWrapper(Bitmap bitmap) {
        this.data = null;
        this.width = bitmap == null ? 0 : bitmap.getWidth();
        this.height = bitmap == null ? 0 : bitmap.getHeight();
        this.format = ImageFormat.UNKNOWN;
        this.bitmap = bitmap;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The preview frame as a YuvImage (NV21 unless the camera said otherwise); null for a bitmap. */
    public YuvImage getYuvImageData() {
        if (data == null) {
            return null;
        }
        int f = (format == ImageFormat.NV21 || format == ImageFormat.YUY2) ? format : ImageFormat.NV21;
        return new YuvImage(data, f, width, height, null);
    }
}
