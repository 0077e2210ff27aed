/*
 * Reads the given context's display metrics for the screen size in pixels and for dp-to-pixel
 * conversion; dip2px and dpToPx only call dp2px.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算（按给定 Context 的显示参数）。
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, giving 5 instead of 4.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * dp to px without rounding, for sizes drawn as floats.
     */
    public static float dp2pxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }
}
