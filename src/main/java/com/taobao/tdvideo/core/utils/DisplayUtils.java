/*
 * Holds the screen size, status bar height and density in static fields filled by init, and
 * converts dp to px with rounding. Until init has stored a non-zero width, conversions use the
 * system resources' density instead of scale. Every conversion method goes through dp2px.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸和 dp 换算。init 读取屏幕参数；init 之前按系统资源的参数换算。
 */
public class DisplayUtils {

    public static int screenWidth;

    public static int screenHeight;

    public static int statusBarHeight;

    /** 屏幕密度 */
    public static float scale = 1f;

    private DisplayUtils() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scale = dm.density;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension when it exists, otherwise 25 dp rounded;
        // at density 3 that is 25*3 + 0.5 = 75.5, giving 75 px.
        statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : (int) (25 * scale + 0.5f);
    }

    private static float density() {
        // A screenWidth of 0 is taken to mean init has not run yet.
        if (screenWidth == 0) {
            return Resources.getSystem().getDisplayMetrics().density;
        }
        return scale;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1.5 dp at
        // density 3 is 4.5 + 0.5 = 5.0, giving 5 px.
        return (int) (dp * density() + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }
}
