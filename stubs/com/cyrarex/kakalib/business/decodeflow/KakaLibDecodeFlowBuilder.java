/* Stand-in for the kaka scan SDK's decode flow factory. */
package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

public final class KakaLibDecodeFlowBuilder {
    private KakaLibDecodeFlowBuilder() {
    }

    public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController scanController,
            KakaLibAbsDecodeResultProcesser processer) {
        return new KakaLibQRAndBarCodeDecodeFlow(scanController, processer);
    }

    public static KakaLibQRCodeFromAlbumDecodeFlow buildQRCodeFromAlbumDecodeFlow(
            KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser processer) {
        return new KakaLibQRCodeFromAlbumDecodeFlow(scanController, processer);
    }
}
