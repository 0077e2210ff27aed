/* Stand-in for the Taobao image pool SDK (not served by any registry): one pooled image: its url, how to decode it and, once loaded, the bitmap */
package com.taobao.tao.imagepool;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.taobao.tao.imagepool.utility.TBDrawable;

public class ImageHandler {

    final String url;
    final int cachePolicy;
    final BitmapCreator creator;
    volatile Bitmap bitmap;
    volatile String viewTag;

    ImageHandler(String url, int cachePolicy, BitmapCreator creator, Bitmap bitmap) {
        this.url = url;
        this.cachePolicy = cachePolicy;
        this.creator = creator;
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    /** Null while the image is not loaded. */
    public Drawable getDrawable() {
        Bitmap b = bitmap;
        return b == null || b.isRecycled() ? null : new TBDrawable(ImagePool.instance().resources(), b, this);
    }

    public Drawable getDrawable(BitmapConvertor convertor) {
        Bitmap b = bitmap;
        if (b == null || b.isRecycled()) {
            return null;
        }
        Bitmap shown = convertor != null ? convertor.convert(b) : b;
        return shown == null ? null : new TBDrawable(ImagePool.instance().resources(), shown, this);
    }

    public void setViewTag(String tag) {
        this.viewTag = tag;
    }
}
