/* Stand-in for the kaka scan SDK's logo scan notifier: tells the processor's LogoScanCallback
 * about each step; after a failure scanning goes on with the next frame. */
package com.cyrarex.kakalib.business.resultprocesser;

class ScanResultNotifier {
    final KakaLibAbsScanProcesser processer;

    ScanResultNotifier(KakaLibAbsScanProcesser processer) {
        this.processer = processer;
    }

    void onDecodeStart() {
        if (processer.logoScanCallback != null) {
            processer.logoScanCallback.onDecodeStart();
        }
    }

    void onDecodeSuccess(Object result) {
        if (processer.logoScanCallback != null) {
            processer.logoScanCallback.onDecodeSuccess(result);
        }
    }

    void onDecodeFailed(Object result) {
        if (result != null && processer.logoScanCallback != null) {
            processer.logoScanCallback.onDecodeFailed(result);
        }
        if (processer.getScanController() != null) {
            processer.getScanController().restartPreviewModeAndRequestOneFrame();
        }
    }
}
