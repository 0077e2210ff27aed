/*
 * Reads app, OS and device details from the package manager, Build constants and the telephony
 * service, returning most of them as strings. The package lookups fall back to an empty string
 * when the app's own package is not found, and hasNavigationBar returns false on any exception.
 * Navigation bar detection compares the full and usable display sizes on API 17 and later, or
 * checks for hardware menu and back keys before that. getNavigationBarHeight reads the system
 * dimension only once that check passes.
 */
package com.taobao.tdvideo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * android 工具类
 *
 */
public class AndroidUtils {

    /**
     * 得到应用的版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returned as "" when the lookup below throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as getVersionName, but returns the integer versionCode as decimal text, e.g. 12
     * becomes "12"; it is "" if the package is not found.
     */
    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取android 系统的版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取android sdk的版本号
     */
    public static String getSdkVersion() {
        // Concatenating with "" turns the int level into its decimal text, the same result
        // getOsApi builds with String.valueOf.
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备Id
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a missing telephony service yields ""; otherwise whatever getDeviceId returns is
        // passed through as is.
        if (telephonyManager != null)
            return telephonyManager.getDeviceId();
        return "";
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机生产商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 判断手机是否存在navigationBar
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts false, so non-Activity contexts and any exception caught below report no bar.
        boolean hasNavigationBar = false;
        try {
            // Only an Activity gives access to a window manager here; any other Context skips both
            // checks.
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    Point realSize = new Point();
                    display.getSize(size);
                    display.getRealSize(realSize);
                    // From API 17, a bar is assumed when the real display height differs from the
                    // usable height, e.g. 1920 real vs 1794 usable gives true. Widths are
                    // compared too, for a bar placed at the side of the screen.
                    hasNavigationBar = realSize.y != size.y || realSize.x != size.x;
                } else {
                    // Before API 17 there is no real-size query, so a device with neither a
                    // permanent menu key nor a hardware back key is taken to show on-screen
                    // buttons.
                    boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
                    boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    if (!menu && !back) {
                        hasNavigationBar = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 获取手机navigationBar的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 without touching resources when hasNavigationBar is false, which includes
        // every non-Activity context.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks the platform dimension up by name in the "android" package rather than through a
        // compiled constant, then converts it to whole pixels for this device's density.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // 获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /** The SDK level, e.g. "28". */
    public static String getOsApi() {
        // Same value as getSdkVersion.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Delegates entirely to DeviceUtils.getIMEI.
     */
    public static String getImei(Context context) {
        return DeviceUtils.getIMEI(context);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
