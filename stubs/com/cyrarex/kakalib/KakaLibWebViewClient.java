/* Stand-in for the kaka scan SDK's web client of its web screen: web links load in the page,
 * other schemes go to the app that handles them. */
package com.cyrarex.kakalib;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrarex.kakalib.util.KakaLibLog;

class KakaLibWebViewClient extends WebViewClient {
    final KakaLibWebActivity activity;

    KakaLibWebViewClient(KakaLibWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            KakaLibLog.Logi(KakaLibWebActivity.TAG, "no app for " + url);
        }
        return true;
    }
}
