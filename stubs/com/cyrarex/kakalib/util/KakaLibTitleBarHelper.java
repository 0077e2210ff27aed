/* Stand-in for the kaka scan SDK's title bar helper: ids of the title bar's buttons. */
package com.cyrarex.kakalib.util;

import android.content.Context;

import com.cyrarex.kakalib.R;

public final class KakaLibTitleBarHelper {
    private KakaLibTitleBarHelper() {
    }

    public static int getLeftButtonId(Context context) {
        return KakaLibResourceUtil.getIdByName(context, "kakalib_button_nav_left", R.id.kakalib_button_nav_left);
    }

    public static int getRightImageButtonId(Context context) {
        return KakaLibResourceUtil.getIdByName(context, "kakalib_button_nav_right", R.id.kakalib_button_nav_right);
    }
}
