/* Stand-in for the kaka scan SDK's handler of its own scan screen: message 2 puts the scan
 * fragment (QR and bar codes, looked up on the server; album pictures) into the screen. */
package com.cyrarex.kakalib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultAccessMtopProcesser;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultQrFromAlbumRawProcesser;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

class CaptureHandler extends Handler {
    final CaptureBarcodeActivity activity;

    CaptureHandler(CaptureBarcodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 || activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag("scanFragment") != null) {
            return;
        }
        CaptureCodeFragment fragment = new CaptureCodeFragment();
        KakaLibScanController controller = new KakaLibScanController(fragment, activity);
        KakaLibAbsDecodeFlow flow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(controller,
                new KakaLibDecodeResultAccessMtopProcesser(controller, activity));
        controller.registerDecodeResultProcesser(flow);
        controller.setCurrentPreviewDecodeFlow(flow);
        controller.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(controller,
                new KakaLibDecodeResultQrFromAlbumRawProcesser(controller, activity)));
        fragment.setScanController(controller);
        int container = KakaLibResourceUtil.getIdByName(activity, "kakalib_capture_container",
                R.id.kakalib_capture_container);
        activity.getSupportFragmentManager().beginTransaction().add(container, fragment, "scanFragment")
                .commitAllowingStateLoss();
    }
}
