package com.taobao.tdvideo.video.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness as a fraction 0..1, for the player's brightness gesture.
 */
public class MediaPlayerUtils {

    private static final float MAX_SYSTEM_BRIGHTNESS = 255f;
    /** A window brightness of 0 would turn the screen off, so the gesture stops just above it. */
    private static final float MIN_WINDOW_BRIGHTNESS = 0.01f;

    /**
     * The system-wide brightness setting; 0.5 when it cannot be read.
     */
    public static float getSystemBrightnessPercent(Context context) {
        try {
            int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return Math.max(0f, Math.min(1f, value / MAX_SYSTEM_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }

    /**
     * The brightness this screen's window uses: its own value once one has been set, else the
     * system's.
     */
    public static float getBrightnessPercent(Context context) {
        if (context instanceof Activity) {
            float value = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (value >= 0) {
                return value;
            }
        }
        return getSystemBrightnessPercent(context);
    }

    /**
     * Sets the brightness of this screen's window only; the system setting is left alone.
     */
    public static void setBrightness(Context context, float percent) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(MIN_WINDOW_BRIGHTNESS, Math.min(1f, percent));
        activity.getWindow().setAttributes(lp);
    }
}
