/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): a card with an image
   beside the text and link; the image is a bitmap or a path/URL. */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;

public class WWHorizontalMessage extends WWMessage {
    private Bitmap imageBitmap;
    private String imagePath;

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
