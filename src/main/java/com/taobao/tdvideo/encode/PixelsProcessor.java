/*
 * Contract for turning an int pixel array of given size into a Bitmap.
 */
package com.taobao.tdvideo.encode;

import android.graphics.Bitmap;

public interface PixelsProcessor {
    Bitmap create(int[] pixels, int width, int height);
}
