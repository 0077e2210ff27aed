package com.taobao.tdvideo.core.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统/定制 ROM 判断：MIUI、EMUI、Flyme 的版本，以及状态栏能否用深色图标。
 */
public class OsUtils {

    private static final String KEY_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_FLYME = "ro.build.display.id";

    private OsUtils() {
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty(KEY_MIUI));
    }

    private static boolean isFlyme() {
        return systemProperty(KEY_FLYME).toLowerCase().contains("flyme");
    }

    private static boolean isEmui() {
        return !TextUtils.isEmpty(systemProperty(KEY_EMUI));
    }

    /**
     * The customised ROM's version name (MIUI "V9", EMUI "EmotionUI_3.0", a Flyme build), or ""
     * on stock Android.
     */
    public static String getRomVersion() {
        String version = systemProperty(KEY_MIUI);
        if (TextUtils.isEmpty(version)) {
            version = systemProperty(KEY_EMUI);
        }
        if (TextUtils.isEmpty(version) && isFlyme()) {
            version = systemProperty(KEY_FLYME);
        }
        return version;
    }

    /** MIUI, EMUI or Flyme. */
    public static boolean isSpecialRom() {
        return isMiui() || isEmui() || isFlyme();
    }

    /** ROMs with their own switch for dark status-bar icons (MIUI, Flyme). */
    public static boolean isLightIconRom() {
        return isMiui() || isFlyme();
    }

    /** Android 6.0 and later can draw dark status-bar icons. */
    public static boolean isLightIconOs() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** A white status bar would hide the white icons here, so it needs a dark shade. */
    public static boolean needsStatusBarShade() {
        return !isLightIconOs() && !isLightIconRom();
    }

    /** Before Android 5.0 the bar colour cannot be set at all. */
    public static boolean needsStatusBarShadeCompat() {
        return Build.VERSION.SDK_INT < 21;
    }
}
