/* Stand-in for the kaka scan SDK's decode flow for a picture chosen from the album: decodes the
 * picture with zxing. */
package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

public class KakaLibQRCodeFromAlbumDecodeFlow extends KakaLibAbsDecodeFlow {
    public static final String FLOW_NAME = "KakaLibQRCodeFromAlbumDecodeFlow";

    public KakaLibQRCodeFromAlbumDecodeFlow(KakaLibScanController scanController,
            KakaLibAbsDecodeResultProcesser processer) {
        super(FLOW_NAME, scanController, processer);
    }

    @Override
    public Object decode(KakaLibImageWrapper imageData) {
        if (imageData == null) {
            return null;
        }
        if (imageData.getBitmap() != null) {
            return KakaLibZxingDecoder.decodeBitmap(imageData.getBitmap());
        }
        return KakaLibZxingDecoder.decodeYuv(imageData.getData(), imageData.getWidth(), imageData.getHeight(), null);
    }
}
