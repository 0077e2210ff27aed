/* Stand-in for the kaka scan SDK's download listener of its web screen: hands a download to the
 * system. */
package com.cyrarex.kakalib;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.cyrarex.kakalib.util.KakaLibLog;

class WebDownloadListener implements DownloadListener {
    final KakaLibWebActivity activity;

    WebDownloadListener(KakaLibWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            KakaLibLog.Logi(KakaLibWebActivity.TAG, "no app for download " + url);
        }
    }
}
