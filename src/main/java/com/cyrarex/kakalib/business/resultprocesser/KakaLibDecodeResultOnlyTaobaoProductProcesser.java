/*
 * Replaces the parent's barcode and QR handling. Barcodes go to asyncSearchBarCode4Taobao with
 * this class's own callback instead of the parent's barCodeCallBack. A QR URL that isSafeUrl
 * accepts is first handed to goTaobaoClientItemDetailActivity. Express numbers and the dispatch by
 * type are inherited unchanged.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;

/**自定义条形码结果处理器，只搜索淘宝的商品
 */
public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends KakaLibDecodeResultAccessMtopProcesser {
    protected static final String TAG = "OnlyTaobaoProductProcesser";

    /**
     * Created once and reused, so setBarCode replaces the held code before each request.
     */
    private KakaLibCodeHttpRequestCallBack taobaoProductCallBack = new TaobaoProductCallBack(this);

    public KakaLibDecodeResultOnlyTaobaoProductProcesser(KakaLibScanController kakaScanController,
            FragmentActivity activity) {
        super(kakaScanController, activity);
    }

    @Override
    protected void handleBarCodeDecodeResult(DecodeResult resultObj) {
        // Same network check as the parent: without a network, only the error dialog appears.
        if(!NetWork.isNetworkAvailable(getFragmentActivity())){
            this.getBarCodeProductDialogHelper().showNetWorkErrorDialog(getFragmentActivity());
            return;
        } else {
            //长度为13或8且以0开头的条形码,截取掉前面的0
            if((resultObj.strCode.length() == 13 || resultObj.strCode.length() == 8)
                    && resultObj.strCode.indexOf("0")==0){
                // Same leading-zero rule as the parent. For example, 8-digit 00123456 becomes
                // 0123456, since only one zero is removed.
                resultObj.strCode = resultObj.strCode.substring(1);
            }
            ApiID apiID = null;

            taobaoProductCallBack.setBarCode(resultObj.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");

            apiID = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(), resultObj.type, resultObj.strCode, taobaoProductCallBack);
            this.getBarCodeProductDialogHelper().showRequestDialog(getFragmentActivity(), apiID);
        }
    }

    @Override
    protected void handleQRCodeDecodeResult(DecodeResult resultObj) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
        //是二维码类型，需要判断是否是URL,如果是就直接检查是否是钓鱼网站，如果不是就直接弹出对话框
        String qrCode = resultObj.strCode;
        if(KaKaLibUtils.isHttpUrl(qrCode)){
            if(KaKaLibUtils.isSafeUrl(qrCode, getFragmentActivity())){
                // The preview restarts whether or not the client opens. Only when it fails to open
                // does the URL fall through to the same remote check and URL dialog used for URLs
                // that isSafeUrl rejects.
                boolean openTaobaoClientSuc = KakaLibCallTaoBaoClientUtil.goTaobaoClientItemDetailActivity(getFragmentActivity(), qrCode);
                getScanController().restartPreviewMode();
                if(openTaobaoClientSuc){
                    return;
                }else{
                    //未能打开淘宝客户端详情页则走网络提交check
                    ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), qrCode, qrHttpRequestCallBack);
                    this.barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID, qrCode);
                }
            }else{
                // URLs rejected by isSafeUrl are checked remotely with qrHttpRequestCallBack,
                // which is inherited from the parent.
                ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), qrCode, qrHttpRequestCallBack);
                this.barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID, qrCode);
            }
        }else{
            // Non-URL QR text is shown in a dialog, as in the parent.
            this.barCodeProductDialogHelper.showQRText(getFragmentActivity(), resultObj);
        }
    }
}
