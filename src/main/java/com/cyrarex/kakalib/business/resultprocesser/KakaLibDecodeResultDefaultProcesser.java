/*
 * Shows any DecodeResult in a text dialog; any other object restarts the preview and requests one
 * more frame. Failures are ignored by returning false.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

/**KakaLib库默认的扫描结果处理器
 */
public class KakaLibDecodeResultDefaultProcesser extends KakaLibAbsDecodeResultProcesser{

    private KakaLibBarCodeDialogHelper barCodeDialogHelper;

    /**
     * KakaLibDecodeResultDefaultProcesser构造函数
     */
    public KakaLibDecodeResultDefaultProcesser(KakaLibScanController kakaScanController, FragmentActivity activity) {
        super(kakaScanController, activity);
        this.barCodeDialogHelper = new KakaLibBarCodeDialogHelper(kakaScanController);
    }

    @Override
    public boolean decodeFailed(Throwable result) {
        return false;
    }

    @Override
    public boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imgData) {
        // If the dialog helper is null, nothing happens, not even a preview restart.
        if(this.barCodeDialogHelper != null){
            if(resultObj instanceof DecodeResult){
                DecodeResult result = (DecodeResult)resultObj;
                this.barCodeDialogHelper.showQRText(getFragmentActivity(), result);
            } else {
                getScanController().restartPreviewModeAndRequestOneFrame();
            }
        }
        // Always false, whether the result was shown or skipped.
        return false;
    }
}
