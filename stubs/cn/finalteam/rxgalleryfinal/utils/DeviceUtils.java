/* Stand-in for RxGalleryFinal's device helper (cn.finalteam.rxgalleryfinal, not served by any
 * registry). */
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {
    /** The screen's display metrics (its size in pixels). */
    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
