/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only the
 * members the app calls, with a plain drawing of the chart. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** A colour from its "#rrggbb" or "#aarrggbb" text. */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
