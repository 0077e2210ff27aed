/* Stand-in for RxGalleryFinal's theme helper (cn.finalteam.rxgalleryfinal, not served by any
 * registry): values of the gallery's theme attributes, else the given default resource, and the
 * status bar colour. */
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

public class ThemeUtils {

    /** The colour the theme gives attr, else the colour resource defColorRes. */
    public static int resolveColor(Context context, int attr, int defColorRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
        }
        return ContextCompat.getColor(context, defColorRes);
    }

    /** The dimension in pixels the theme gives attr, else the dimension resource defDimenRes. */
    public static float resolveDimen(Context context, int attr, int defDimenRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_DIMENSION) {
            return value.getDimension(context.getResources().getDisplayMetrics());
        }
        return context.getResources().getDimension(defDimenRes);
    }

    /** The drawable resource the theme gives attr, else defDrawableRes. */
    public static int resolveDrawableRes(Context context, int attr, int defDrawableRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defDrawableRes;
    }

    public static void setStatusBarColor(int color, Window window) {
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
