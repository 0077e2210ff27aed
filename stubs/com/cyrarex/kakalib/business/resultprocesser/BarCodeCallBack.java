/* Stand-in for the kaka scan SDK's answer handler of a bar code search: hands the product or the
 * failure to the processor. */
package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.beans.ProductInfo;

class BarCodeCallBack extends KakaLibCodeHttpRequestCallBack {
    final KakaLibDecodeResultAccessMtopProcesser processer;

    BarCodeCallBack(KakaLibDecodeResultAccessMtopProcesser processer) {
        this.processer = processer;
    }

    @Override
    public void onHttpRequestSuccess(Object result) {
        processer.onProductMessageRequestSuccess((ProductInfo) result, getBarCode(), null);
    }

    @Override
    public void onHttpRequestFailed(Throwable error) {
        processer.onProductMessageRequestFailed(error, getBarCode());
    }
}
