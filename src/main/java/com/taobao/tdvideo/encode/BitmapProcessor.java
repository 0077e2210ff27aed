/*
 * Contract for code that transforms one Bitmap into another Bitmap.
 */
package com.taobao.tdvideo.encode;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
