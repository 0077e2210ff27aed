/* Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by any registry): the immersive
   status-bar builder the pages use, with the shrunk member names the app calls. a(Activity) starts
   a builder; a(int) sets the bar colour, a(boolean) dark icons, a() a transparent bar, b(int) a
   view sized to the bar's height, b(boolean) fitsSystemWindows on the content, c(boolean) keyboard
   resize; b() applies the style and c() releases the builder. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private int statusBarViewId;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** with(activity) */
    public static ImmersionBar a(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** statusBarColorInt */
    public ImmersionBar a(int color) {
        this.statusBarColor = color;
        return this;
    }

    /** statusBarDarkFont */
    public ImmersionBar a(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** transparentStatusBar */
    public ImmersionBar a() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** statusBarView(id) */
    public ImmersionBar b(int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    /** fitsSystemWindows */
    public ImmersionBar b(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** keyboardEnable */
    public ImmersionBar c(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** init: applies the style to the activity's window. */
    public void b() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (!fitsSystemWindows) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (darkFont && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (statusBarViewId != 0) {
            View bar = activity.findViewById(statusBarViewId);
            if (bar != null) {
                ViewGroup.LayoutParams lp = bar.getLayoutParams();
                if (lp != null) {
                    lp.height = statusBarHeight();
                    bar.setLayoutParams(lp);
                }
            }
        }
    }

    /** destroy */
    public void c() {
        statusBarViewId = 0;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
