/* Stand-in for the kaka scan SDK's poster decode task: takes the poster feature of the frame,
 * asks the server about it off the UI thread, then opens the poster screen or shows the
 * not-matched dialog. */
package com.cyrarex.kakalib.posterscanning;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.cyrarex.kaka.posterscanning.KakaPosterScanningEngine;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.File;
import java.io.FileOutputStream;

class PosterDecodeTask extends DecodeTaskBase {
    final KakaLibPosterDecodeManager manager;
    final byte[] data;
    final int width;
    final int height;

    PosterDecodeTask(KakaLibPosterDecodeManager manager, byte[] data, int width, int height) {
        this.manager = manager;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (manager.activity == null) {
            return null;
        }
        String feature = KakaPosterScanningEngine.getPosterFeature(data, width, height);
        if (TextUtils.isEmpty(feature)) {
            return null;
        }
        KakaLibScanningModel model = KakaLibPosterDecodeManager.syncGetPostMessage(manager.activity, feature);
        if (model != null) {
            saveBackground();
        }
        return model;
    }

    /** The frame becomes the background picture of a movie poster screen. */
    private void saveBackground() {
        FileOutputStream out = null;
        try {
            File f = new File(manager.activity.getFilesDir(), KakaLibPosterDecodeManager.PosterBgName);
            out = new FileOutputStream(f);
            new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } catch (Exception e) {
            KakaLibLog.Logd("_p", "poster background not saved: " + e);
        } finally {
            KaKaLibUtils.close(out, null);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (isCancelled() || manager.activity == null) {
            return;
        }
        if (result instanceof KakaLibScanningModel) {
            KakaLibScanningModel model = (KakaLibScanningModel) result;
            manager.matched = true;
            manager.decoding = false;
            manager.dismissLoadingDialog();
            Intent intent = new Intent(manager.activity, KakaLibPosterScanningResActivity.class);
            intent.putExtra("kakaPosterScanningModel", model);
            manager.activity.startActivityForResult(intent, KakaLibPosterDecodeManager.KAKALIB_ACTIVITY_RESULT_CODE);
            if (manager.callback != null) {
                manager.callback.onPosterMatched(model);
            }
        } else {
            manager.showNotMatchDialog();
        }
    }
}
