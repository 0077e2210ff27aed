/* Stand-in for the kaka scan SDK's "open / download the Huoyan app" button listener. */
package com.cyrarex.kakalib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;

class DownloadClickListener implements View.OnClickListener {
    final KakaLibProductResultActivity activity;
    final boolean appInstalled;

    DownloadClickListener(KakaLibProductResultActivity activity, boolean appInstalled) {
        this.activity = activity;
        this.appInstalled = appInstalled;
    }

    @Override
    public void onClick(View v) {
        String pkg = activity.getString(KakaLibResourceUtil.getStringIdByName(activity, "kakalib_kaka_package_name",
                R.string.kakalib_kaka_package_name));
        Intent intent = appInstalled ? activity.getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.toastLongMsg(activity, "无法打开应用市场");
        }
    }
}
