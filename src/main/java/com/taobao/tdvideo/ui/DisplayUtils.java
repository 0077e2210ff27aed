package com.taobao.tdvideo.ui;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Display helpers that need an Activity window.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Height of the status bar in pixels: the top of the window's visible frame, or the system
     * status_bar_height dimension when the window is not laid out yet.
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
