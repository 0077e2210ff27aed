/* Stand-in for the Taobao image pool SDK (not served by any registry): a bitmap drawable that
 * remembers the pool handle it came from. */
package com.taobao.tao.imagepool.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.tao.imagepool.ImageHandler;

public class TBDrawable extends BitmapDrawable {

    private final ImageHandler imageHandler;

    public TBDrawable(Resources res, Bitmap bitmap, ImageHandler imageHandler) {
        super(res, bitmap);
        this.imageHandler = imageHandler;
    }

    public ImageHandler getImageHandler() {
        return imageHandler;
    }
}
