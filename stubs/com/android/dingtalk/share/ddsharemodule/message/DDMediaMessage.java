/* Stand-in for the DingTalk share SDK (not served by any registry): title, content, link and
   thumbnail of a share, around one media object (web page, image or text). */
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {

    /** What a DDMediaMessage carries. */
    public interface IMediaObject {
    }

    public String mTitle;
    public String mContent;
    public byte[] mThumbData;
    public String mThumbUrl;
    public String mUrl;
    public IMediaObject mMediaObject;

    /** Stores the bitmap as JPEG thumbnail bytes; null clears it. */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            mThumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        mThumbData = out.toByteArray();
    }

    @Override
    public String toString() {
        return "DDMediaMessage{title=" + mTitle + ", content=" + mContent + ", url=" + mUrl
                + ", thumbUrl=" + mThumbUrl + ", object=" + mMediaObject + "}";
    }
}
