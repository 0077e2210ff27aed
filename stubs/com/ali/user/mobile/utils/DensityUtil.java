/* Stand-in for the account SDK (not served by any registry): dp to pixel conversion. */
package com.ali.user.mobile.utils;

import android.content.Context;

public class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
