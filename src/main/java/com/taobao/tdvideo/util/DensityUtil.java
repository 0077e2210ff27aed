package com.taobao.tdvideo.util;

import android.content.Context;

/**
 * dp / sp to pixels by the display metrics of the given context.
 */
public class DensityUtil {

    public static int dip2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp, Context context) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
