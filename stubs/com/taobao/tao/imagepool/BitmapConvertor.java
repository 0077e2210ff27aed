/* Stand-in for the Taobao image pool SDK (not served by any registry): turns a pooled bitmap into the one shown (rounded, scaled, ...) */
package com.taobao.tao.imagepool;

import android.graphics.Bitmap;

public interface BitmapConvertor {

    Bitmap convert(Bitmap source);
}
