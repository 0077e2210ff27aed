/* Stand-in for the kaka scan SDK's preview decode task: decodes one frame with the current flow
 * off the UI thread and reports back to the controller. */
package com.cyrarex.kakalib;

import android.os.AsyncTask;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.DecodeFailedException;

class DecodeTask extends AsyncTask<Void, Void, Object> {
    final KakaLibScanController controller;
    final KakaLibAbsDecodeFlow flow;
    private KakaLibImageWrapper wrapper;
    private Exception error;

    DecodeTask(KakaLibScanController controller, KakaLibImageWrapper wrapper) {
        this(controller, wrapper, controller.getCurrentPreviewDecodeFlow());
    }

    DecodeTask(KakaLibScanController controller, KakaLibImageWrapper wrapper, KakaLibAbsDecodeFlow flow) {
        this.controller = controller;
        this.wrapper = wrapper;
        this.flow = flow;
    }

    /** The picture to decode, read off the UI thread; the preview's frame is handed in. */
    KakaLibImageWrapper picture() throws Exception {
        return wrapper;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            wrapper = picture();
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
