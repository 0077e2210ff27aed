/* Stand-in for the kaka scan SDK's click listener of a poster video button: plays the video in a
 * player app, else shows it in the web screen. */
package com.cyrarex.kakalib.posterscanning;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrarex.kakalib.util.KaKaLibUtils;

class VideoActionClickListener implements View.OnClickListener {
    final KakaLibPosterScanningResActivity activity;
    final String videoUrl;

    VideoActionClickListener(KakaLibPosterScanningResActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(View v) {
        if (videoUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            KaKaLibUtils.openAnUrlByBrowser(activity, videoUrl);
        }
    }
}
