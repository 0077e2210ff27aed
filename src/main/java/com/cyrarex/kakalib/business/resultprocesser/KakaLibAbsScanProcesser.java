/*
 * Seals the three decode hooks so that each outcome is passed to a ScanResultNotifier built around
 * this processor. Subclasses only implement onGetReqestApi and set the callback and scan count.
 * All three hooks return true, which under the base contract means the processor does not restart
 * the preview itself and the caller must request the next frame.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 扫描Logo的结果处理器抽象类
 */
public abstract class KakaLibAbsScanProcesser extends KakaLibAbsDecodeResultProcesser {

    /**
     * Starts at -1 and is set back to -1 by restLogoCount.
     */
    int logoCount = -1;
    public final static int DEFAULT_LOGO_SCAN_TIMES = 30;

    ScanResultNotifier resultNotifier;
    LogoScanCallback logoScanCallback;

    int logoScanTimes;

    public KakaLibAbsScanProcesser(KakaLibScanController kakaScanController, FragmentActivity activity) {
        super(kakaScanController, activity);

        // The notifier is given this processor at construction, and the default scan count of 30
        // is applied at the same time.
        resultNotifier = new ScanResultNotifier(this);
        setLogoScanTimes(DEFAULT_LOGO_SCAN_TIMES);
    }

    /**
     * Runs the task directly on the calling thread; a null task is skipped.
     */
    private void runSafely(Runnable task) {
        if(task != null) {
            task.run();
        }
    }

    @Override
    public final boolean decodeFailed(Throwable result) {
        // A DecodeFailedException carries its own result object, which is forwarded as is; any
        // other throwable is reduced to its message.
        if(result instanceof DecodeFailedException){
            DecodeFailedException decodeException = (DecodeFailedException) result;
            resultNotifier.onDecodeFailed(decodeException.getResult());
        }else{
            resultNotifier.onDecodeFailed(result.getMessage());
        }

        return true;
    }

    @Override
    public final boolean decodePrepare() {
        resultNotifier.onDecodeStart();
        return true;
    }

    @Override
    public final boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imgData) {
        runSafely(new DecodeResultRunnable(this, resultObj));
        return true;
    }

    /**根据扫描结果请求接口.
     * <p>
     * @param object 扫描结果
     * @return 接口返回的结果
     */
    public abstract Object onGetReqestApi(Object object);

    public void restLogoCount() {
        logoCount = -1;
    }

    public void setLogoScanCallback(LogoScanCallback logoScanCallback) {
        this.logoScanCallback = logoScanCallback;
    }

    public void setLogoScanTimes(int logoScanTimes) {
        this.logoScanTimes = logoScanTimes;
    }
}
