/*
 * An activity whose Weex bundle URL and nav bar visibility come from intent extras that start
 * sets.
 */
package com.taobao.tdvideo.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tdvideo.core.TDBaseWeexActivity;

public class QRWeexActivity extends TDBaseWeexActivity {

    public static void start(Context host, String bundleJsUrl, boolean enable) {
        Intent intent = new Intent(host, QRWeexActivity.class);
        intent.putExtra("_wx_tpl", bundleJsUrl);
        // The flag is stored as a string, which getNavBarShowable reads back.
        intent.putExtra("navbar_enable", String.valueOf(enable));
        host.startActivity(intent);
    }

    @Override
    public boolean getNavBarShowable() {
        String enable = getIntent().getStringExtra("navbar_enable");
        // A missing or empty extra shows the bar. Otherwise only a case-insensitive "true" shows
        // it.
        return !TextUtils.isEmpty(enable) ? "true".equalsIgnoreCase(enable) : true;
    }

    @Override
    public String getJSBundleUrl() {
        return getIntent().getStringExtra("_wx_tpl");
    }
}
