/*
 * Opens web pages either in a separate hybrid screen or in an embedded web fragment.
 * openHybridActivity copies the extra arguments into a new bundle, adds the URL (turned from https
 * into http in the daily environment), an optional title taken from the URL's query and a showLeft
 * flag. It then fires an implicit intent whose data is the tdvideo page URI, which UriProcessor
 * recognises. createWVFragment passes the URL as the fragment's argument, configures the web view
 * settings and appends an app tag to the user agent.
 */
package com.taobao.tdvideo.core.windvane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;

import com.taobao.tdvideo.core.envconfig.EnvConfig;
import com.taobao.tdvideo.core.resourcelocator.UriProcessor;
import com.taobao.tdvideo.core.utils.Utils;
import com.uc.webview.export.WebSettings;

public class HybridHelper {
    /**
     * Parses to the native scheme and host with the single path segment "openHybrid".
     */
    public static final String HYBRID_ACTIVITY_URI = "tdvideo://page.td/openHybrid";

    public static void openHybridActivity(Context cxt, String url, Bundle extArgs) {
        openHybridActivity(cxt, url, extArgs, false);
    }

    public static void openHybridActivity(Context cxt, String url, Bundle extArgs, boolean newTask) {
        Bundle bundle = new Bundle();
        // The extra arguments are copied first, so the URL, title and showLeft values written
        // afterwards replace any entries with the same keys.
        if (extArgs != null) {
            bundle.putAll(extArgs);
        }

        // 日常环境下把https改成http
        if (EnvConfig.isDaily() && url.startsWith(UriProcessor.URI_SCHEME_H5_S)) {
            url = UriProcessor.URI_SCHEME_H5 + url.substring(UriProcessor.URI_SCHEME_H5_S.length());
        }

        bundle.putString(WVWebViewFragment.URL, url);

        Intent intent = new Intent();
        if (newTask) {
            // Android needs this flag when the activity is started from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String title = Uri.parse(url).getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            // One specific title is replaced by a shorter fixed title before it is passed on.
            if ("图文详情".equals(title)) {
                title = "详情";
            }
            bundle.putString("title", title);
        }
        bundle.putBoolean("showLeft", true);

        intent.putExtras(bundle);
        // No component is set, so which activity opens depends on which one handles this URI.
        intent.setData(Uri.parse(HYBRID_ACTIVITY_URI));
        cxt.startActivity(intent);
    }

    public static WVUCWebViewFragment createWVFragment(Activity activity, String url, Bundle extArgs) {
        WVUCWebViewFragment fragment = new WVUCWebViewFragment(activity);
        if (extArgs != null) {
            // Here the caller's bundle is changed and used directly, unlike openHybridActivity,
            // which copies it.
            extArgs.putString(WVWebViewFragment.URL, url);
            fragment.setArguments(extArgs);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(WVWebViewFragment.URL, url);
            fragment.setArguments(bundle);
        }

        WebSettings settings = fragment.getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginsEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        String uaString = settings.getUserAgentString();
        // Keeps the default user agent and appends an AliApp token with the app version name plus
        // a fixed suffix.
        settings.setUserAgentString(uaString + " AliApp(TBU/" + Utils.getAppVersionName(activity) + ") taobaodaxue");

        return fragment;
    }

}
