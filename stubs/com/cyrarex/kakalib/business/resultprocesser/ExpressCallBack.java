/* Stand-in for the kaka scan SDK's answer handler of an express number search. */
package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;

class ExpressCallBack extends KakaLibCodeHttpRequestCallBack {
    final KakaLibDecodeResultAccessMtopProcesser processer;

    ExpressCallBack(KakaLibDecodeResultAccessMtopProcesser processer) {
        this.processer = processer;
    }

    @Override
    public void onHttpRequestSuccess(Object result) {
        processer.onMailTraceRequestSuccess((MailTraceWrapper) result, getBarCode());
    }

    @Override
    public void onHttpRequestFailed(Throwable error) {
        processer.onProductMessageRequestFailed(error, getBarCode());
    }
}
