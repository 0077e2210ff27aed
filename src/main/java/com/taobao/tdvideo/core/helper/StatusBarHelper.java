/*
 * Styles an Activity's status bar. applyStatusBar makes the bar translucent, paints a tint colour
 * behind it, then switches its icons to dark or light. Dark icons are tried through a chain of
 * strategies: two reflective hooks on hidden window fields, then the platform system-UI flags.
 * enableDarkStatusBar and clearDarkStatusBar report which strategy took effect. A failed
 * reflective lookup is caught and only makes its strategy return false, so the chain moves on to
 * the next one. getStatusBarHeight works on its own, apart from the rest.
 */
package com.taobao.tdvideo.core.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taobao.tdvideo.core.utils.OsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏操作类
 * 
 */
public class StatusBarHelper {

    /****************************************************
     * 1. Methods implement StatusBar translucent
     * 2. Methods use to update StatusBar tintColor
     * 3. Methods implement Status Font color
     *****************************************************/

    public static void applyStatusBar(Activity activity, int color, Boolean isDrak) {

        // Below KitKat the translucent flag is skipped, while the tint and icon steps still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }

        // The tint manager draws a coloured view behind the system bars; both the status and
        // navigation bar tints are enabled here and coloured by setTintColor below.
        SystemBarTintManager statusBarTintManager = new SystemBarTintManager(activity);
        statusBarTintManager.setStatusBarTintEnabled(true);
        statusBarTintManager.setNavigationBarTintEnabled(true);

        // Only exact opaque white (0xFFFFFFFF) is swapped; a near-white colour such as 0xFFFEFEFE
        // passes through unchanged.
        if (color == Color.WHITE && (OsUtils.isLightIconRom() || OsUtils.isLightIconOs())) {
            color = 0xFFCCCCCC; // 这些系统上白色状态栏改为灰色
        }

        statusBarTintManager.setTintColor(color);

        // A null isDrak counts as false, so the icons are cleared rather than left as they were.
        if (isDrak != null && isDrak) {
            enableDarkStatusBar(activity);
        } else {
            clearDarkStatusBar(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {

        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        // Writes the edited flag word back to the window so the change is applied.
        win.setAttributes(winParams);
    }

    /**
     * @param activity
     * @return 1 MIUI 设置成功，2 魅族设置成功，3 Android M 及以上设置成功，0 未设置
     */
    public static int enableDarkStatusBar(Activity activity) {
        // The strategies are tried in order and the first that succeeds decides the result. For
        // example, on an API 23 device that has neither reflective hook, both reflective calls
        // return false and the system-UI path returns 3.
        int target = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkIcon(activity, true)) {
                target = 1;
            } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                target = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so any other system-UI flags
                // the activity had set are dropped.
                activity.getWindow().getDecorView().setSystemUiVisibility(0x2000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                target = 3;
            }
        }
        return target;
    }

    /**
     * @param activity
     * @return 1 MIUI 设置成功，2 魅族设置成功，3 Android M 及以上设置成功，0 未设置
     */
    public static int clearDarkStatusBar(Activity activity) {
        int target = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkIcon(activity, false)) {
                target = 1;
            } else if (setMeizuDarkIcon(activity.getWindow(), false)) {
                target = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Writing 0 clears every system-UI flag, including the fullscreen-layout flag that
                // enableDarkStatusBar sets.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
                target = 3;
            }
        }
        return target;
    }

    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit is a static constant, so it is read with a null instance; the
                // flag word belongs to each LayoutParams and is read from lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * @return true 设置成功
     */
    public static boolean setMiuiDarkIcon(Activity activity, boolean darkmode) {
        boolean result = false;
        Window mWindow = activity.getWindow();
        if (mWindow != null) {
            Class<?> clazz = mWindow.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used for the lookup.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags is looked up on the window's runtime class. Both calls pass
                // darkModeFlag as the second argument; only the first argument switches between
                // the flag and 0.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(mWindow, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(mWindow, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                // Returning here skips the system-UI step below, so that step runs only after the
                // reflective call has succeeded.
                return false;
            }

            try {
                // On API 23 and above, the platform system-UI flags are set as well. A failure in
                // this step is swallowed and result stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0x2000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            result = false;
        }
        return result;
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the height at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
