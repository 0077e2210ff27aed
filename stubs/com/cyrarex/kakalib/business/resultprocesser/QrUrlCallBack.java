/* Stand-in for the kaka scan SDK's answer handler of a URL safety check: warns when the server
 * says the URL is not safe. */
package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;

class QrUrlCallBack extends KakaLibCodeHttpRequestCallBack {
    final KakaLibDecodeResultAccessMtopProcesser processer;

    QrUrlCallBack(KakaLibDecodeResultAccessMtopProcesser processer) {
        this.processer = processer;
    }

    @Override
    public void onHttpRequestSuccess(Object result) {
        if (result instanceof DBarcodeInfoResult && !((DBarcodeInfoResult) result).isSafe()) {
            ToastUtil.toastLongMsg(processer.getFragmentActivity(), "该网址可能不安全，请谨慎访问");
        }
    }

    @Override
    public void onHttpRequestFailed(Throwable error) {
        KakaLibLog.Logi(KakaLibDecodeResultAccessMtopProcesser.TAG, "url check failed: " + error);
    }
}
