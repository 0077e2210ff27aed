/* Stand-in for the share framework SDK's bitmap helper (not served by any registry): decodes a
   local image file. */
package com.alibaba.android.shareframework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapUtil {

    /** The decoded file, or null for a null/empty path or an unreadable file. */
    public static Bitmap genBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
