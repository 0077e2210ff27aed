/* Stand-in for the kaka scan SDK's album decode task: loads the picture file, decodes it with the
 * album flow off the UI thread and reports back to the controller. */
package com.cyrarex.kakalib;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.DecodeFailedException;
import com.cyrarex.kakalib.util.KaKaLibUtils;

class AlbumDecodeTask extends AsyncTask<Void, Void, Object> {
    final KakaLibScanController controller;
    final String path;
    final KakaLibAbsDecodeFlow flow;
    private KakaLibImageWrapper wrapper;
    private Exception error;

    AlbumDecodeTask(KakaLibScanController controller, String path) {
        this.controller = controller;
        this.path = path;
        this.flow = controller.getmAlbumDecodeFlow();
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            Bitmap bitmap = KaKaLibUtils.getChapedBitmap(path, Bitmap.CompressFormat.JPEG, 1024, 1024, true, 90, false);
            if (bitmap == null) {
                throw new Exception("cannot read " + path);
            }
            wrapper = new KakaLibImageWrapper(bitmap);
            return flow == null ? null : flow.decode(wrapper);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            controller.handleDecodeSuccess(this, flow, result, wrapper);
        } else if (error != null) {
            controller.handleDecodeFailure(this, flow, error);
        } else {
            // nothing found in this picture
            controller.handleDecodeFailure(this, flow, new DecodeFailedException(null));
        }
    }
}
