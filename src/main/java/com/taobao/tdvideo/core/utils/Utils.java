package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.util.TypedValue;

public class Utils {
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
