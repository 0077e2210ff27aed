/* Stand-in for the kaka scan SDK's result processor of a picture from the album: shows the
 * decoded text, or says that no code was found, then scanning goes on. */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

public class KakaLibDecodeResultQrFromAlbumRawProcesser extends KakaLibAbsDecodeResultProcesser {

    public KakaLibDecodeResultQrFromAlbumRawProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        super(scanController, activity);
    }

    @Override
    public boolean decodeFailed(Throwable result) {
        ToastUtil.toastLongMsg(getFragmentActivity(), "未识别到二维码");
        if (getScanController() != null) {
            getScanController().restartPreviewModeAndRequestOneFrame();
        }
        return true;
    }

    @Override
    public boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imgData) {
        if (resultObj instanceof DecodeResult) {
            new KakaLibBarCodeDialogHelper(getScanController()).showQRText(getFragmentActivity(), (DecodeResult) resultObj);
            return true;
        }
        return false;
    }
}
