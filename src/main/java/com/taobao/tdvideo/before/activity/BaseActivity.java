/*
 * Gives every activity that extends it page tracking and a shared status-bar style. Analytics is
 * told about the page on each resume and pause, and each setContentView call builds and applies an
 * ImmersionBar whose instance is kept until onDestroy releases it. Subclasses can override
 * fixPageName to change the reported name, enableImmersive to turn the styling off and
 * immersiveDefaultColor to change the bar color.
 */
package com.taobao.tdvideo.before.activity;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.alibaba.android.mvvm.BaseAppCompatActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.utils.OsUtils;

public class BaseActivity extends BaseAppCompatActivity {

    private ImmersionBar mImmersionBar;

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.enterPage(this, fixPageName());
    }

    /**
     * The default page name comes from Analytics for this activity; override it to report a
     * different one.
     */
    protected String fixPageName() {
        return Analytics.getActivityPageName(this);
    }

    @Override
    protected void onPause() {
        Analytics.leavePage(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mImmersionBar != null) {
                mImmersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initDefaultImmersive();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initDefaultImmersive();
    }

    /**
     * Dark status-bar icons, content fitted inside the system bars and keyboard handling are
     * applied together. Any exception is swallowed, so the content still shows with the default
     * window styling.
     */
    private void initDefaultImmersive() {
        if (enableImmersive()) {
            //设置共同沉浸式样式
            try {
                mImmersionBar = ImmersionBar.with(this)
                        .statusBarColorInt(immersiveDefaultColor())
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .keyboardEnable(true);
                mImmersionBar.init();
            } catch (Exception e) {
            }
        }
    }

    protected boolean enableImmersive() {
        return true;
    }

    // Translucent black on the ROMs flagged by OsUtils, plain white otherwise
    protected int immersiveDefaultColor() {
        return OsUtils.needsStatusBarShade() || OsUtils.needsStatusBarShadeCompat() ? 0x6F000000 : 0xffffffff;
    }

    protected boolean immersiveLightMode() {
        return true;
    }

}
