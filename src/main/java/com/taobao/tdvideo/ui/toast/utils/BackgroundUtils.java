package com.taobao.tdvideo.ui.toast.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class BackgroundUtils {

    /**
     * Converts density-independent pixels to pixels.
     *
     * @param dp an integer, expressed in dip, to convert to pixels.
     * @return the rounded number of pixels for the given dip value.
     */
    public static int dpToPx(final int dp) {
        // Uses the system display metrics and rounds to the nearest pixel: 100dp at density 3.0
        // gives 300px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
