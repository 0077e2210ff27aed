package com.taobao.tdvideo.ui;

import android.content.Context;

import com.taobao.tdvideo.core.utils.DisplayUtils;

/**
 * Screen size for the ui views, read through the core DisplayUtils, plus the screen width in dp.
 * init(Context) refreshes the values; they keep their last values until the next init.
 */
public class ViewDisplayUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;

    private ViewDisplayUtils() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayUtils.init(context);
        screenWidth = DisplayUtils.screenWidth;
        screenHeight = DisplayUtils.screenHeight;
        float density = context.getResources().getDisplayMetrics().density;
        screenWidthDp = (int) (screenWidth / density + 0.5f);
    }

    public static int dip2px(float dp) {
        return DisplayUtils.dip2px(dp);
    }
}
