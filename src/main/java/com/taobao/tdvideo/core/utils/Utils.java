package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * The view helpers, plus the version and click-interval helpers of the external Utils.
 */
public class Utils extends com.taobao.tdvideo.core.external.utils.Utils {
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /** False for a tap that comes within a second of the one before, which is then dropped. */
    public static boolean noFastClick() {
        return checkClickInterval();
    }
}
