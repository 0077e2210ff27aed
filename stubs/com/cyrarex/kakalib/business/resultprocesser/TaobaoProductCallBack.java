/* Stand-in for the kaka scan SDK's answer handler of a Taobao-only bar code search: shows the
 * product in the library's product screen. */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;

class TaobaoProductCallBack extends KakaLibCodeHttpRequestCallBack {
    final KakaLibDecodeResultOnlyTaobaoProductProcesser processer;

    TaobaoProductCallBack(KakaLibDecodeResultOnlyTaobaoProductProcesser processer) {
        this.processer = processer;
    }

    @Override
    public void onHttpRequestSuccess(Object result) {
        FragmentActivity activity = processer.getFragmentActivity();
        if (activity == null) {
            return;
        }
        processer.getBarCodeProductDialogHelper().dismissDialog();
        Intent intent = new Intent(activity, KakaLibProductResultActivity.class);
        intent.putExtra(KakaLibProductResultActivity.KEY_OF_PRODUCT, (TBBarcodeResult) result);
        activity.startActivity(intent);
        // scanning goes on when the user comes back
        processer.getScanController().restartPreviewMode();
    }

    @Override
    public void onHttpRequestFailed(Throwable error) {
        processer.onProductMessageRequestFailed(error, getBarCode());
    }
}
