/* Stand-in for the share framework SDK (not served by any registry): what the app hands a share channel. */
package com.alibaba.android.shareframework.data;

public class ShareInfo {
    public String mTitle;
    public String mContent;
    public String mUrl;
    public String mImageUrl;
    /** The image itself, when the app already holds it (e.g. a downloaded thumbnail). */
    public android.graphics.Bitmap mImageBitmap;
    /** A local image file. */
    public String mImagePath;
    /** A thumbnail as a drawable resource (used when positive), else as a bitmap. */
    public int mThumbResId;
    public android.graphics.Bitmap mThumbBmp;
    /** What is shared: 1 text, 2 image, 3 web page, 4 web page with media. */
    public int mMessageType;

    @Override
    public String toString() {
        return "ShareInfo{title=" + mTitle + ", content=" + mContent + ", url=" + mUrl + ", imageUrl=" + mImageUrl + "}";
    }
}
