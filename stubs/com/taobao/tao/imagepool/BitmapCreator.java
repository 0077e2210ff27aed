/* Stand-in for the Taobao image pool SDK (not served by any registry): decodes the downloaded bytes of one url into a bitmap */
package com.taobao.tao.imagepool;

import android.graphics.Bitmap;

public interface BitmapCreator {

    Bitmap createBitmap(byte[] data);
}
