/* Stand-in for the kaka scan SDK's preview decode flow for QR and bar codes: decodes each camera
 * frame with zxing. */
package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

public class KakaLibQRAndBarCodeDecodeFlow extends KakaLibAbsDecodeFlow {
    public static final String FLOW_NAME = "KakaLibQRAndBarCodeDecodeFlow";

    public KakaLibQRAndBarCodeDecodeFlow(KakaLibScanController scanController,
            KakaLibAbsDecodeResultProcesser processer) {
        super(FLOW_NAME, scanController, processer);
    }

    @Override
    public Object decode(KakaLibImageWrapper imageData) {
        if (imageData == null) {
            return null;
        }
        return KakaLibZxingDecoder.decodeYuv(imageData.getData(), imageData.getWidth(), imageData.getHeight(), null);
    }
}
