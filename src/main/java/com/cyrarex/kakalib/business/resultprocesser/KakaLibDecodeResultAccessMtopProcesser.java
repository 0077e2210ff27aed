/*
 * Routes each decoded code by its type. Barcodes and express numbers are looked up through
 * asynchronous API requests. QR codes are opened as URLs, sent for a URL check, or shown as text.
 * Each request shows a dialog from barCodeProductDialogHelper tied to its ApiID. The callback
 * objects are created once per processor and reused, so each new request replaces the code they
 * hold. handleDecodeResult always returns false.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;

/**KakaLib通过接口查询的扫描结果处理器
 * <p>
 * 能够处理条形码、二维码和快递单号的扫描
 */
public class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser{
    protected static final String TAG = "AccessMtopProcesser";

    /**
     * Created once with this processor and reused. setBarCode overwrites the code from the
     * previous scan before each request.
     */
    private KakaLibCodeHttpRequestCallBack expressCallBack = new ExpressCallBack(this);
    protected KakaLibCodeHttpRequestCallBack qrHttpRequestCallBack = new QrUrlCallBack(this);
    private KakaLibCodeHttpRequestCallBack barCodeCallBack = new BarCodeCallBack(this);

    protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;

    public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController kakaScanController,
            FragmentActivity activity) {
        super(kakaScanController, activity);
        this.barCodeProductDialogHelper = new KakaLibBarCodeProductDialogHelper(kakaScanController);
    }

    public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
        return barCodeProductDialogHelper;
    }

    protected void handleBarCodeDecodeResult(DecodeResult resultObj) {
        // Without a network, only the error dialog is shown and no request is made.
        if(!NetWork.isNetworkAvailable(getFragmentActivity())){
            this.barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
            return;
        } else {
            //长度为13或8且以0开头的条形码,截取掉前面的0
            if((resultObj.strCode.length() == 13 || resultObj.strCode.length() == 8)
                    && resultObj.strCode.indexOf("0")==0){
                // Changes the DecodeResult itself, so later readers see the shortened code.
                // Example: 13-digit 0123456789012 becomes 123456789012, and 01234567 becomes
                // 1234567; only one zero is removed.
                resultObj.strCode = resultObj.strCode.substring(1);
            }
            ApiID apiID = null;

            // The callback gets the code before the request is issued, so the code is in place
            // before any response can reach it.
            barCodeCallBack.setBarCode(resultObj.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");

            apiID = KaKaLibApiProcesser.asyncSearchBarCode(getFragmentActivity(), resultObj.type, resultObj.strCode, barCodeCallBack);
            this.barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);
        }
    }

    @Override
    public boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imgData) {
        // A null result is ignored without restarting the preview. A result that is not a
        // DecodeResult, or has an unknown type, restarts the preview and requests one more frame.
        if(resultObj != null){
            if(!(resultObj instanceof DecodeResult)){
                getScanController().restartPreviewModeAndRequestOneFrame();
            } else {
                DecodeResult result = (DecodeResult)resultObj;
                switch (result.type) {
                case 0: // 条形码
                    handleBarCodeDecodeResult(result);
                    break;
                case 1: // 二维码
                    handleQRCodeDecodeResult(result);
                    break;
                case 2: // 快递单号
                    handleExpressResult(result);
                    break;
                default:
                    getScanController().restartPreviewModeAndRequestOneFrame();
                    break;
                }
            }
        }

        // Returned for every input, including null.
        return false;
    }

    protected void handleExpressResult(DecodeResult resultObj) {
        if(!NetWork.isNetworkAvailable(getFragmentActivity())){
            this.barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
            return;
        }else{
                ApiID apiID = null;
                String express = resultObj.strCode;
                expressCallBack.setBarCode(express);
                apiID = KaKaLibApiProcesser.asyncSearchExpress(getFragmentActivity(), express, expressCallBack);
                this.barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);
        }
    }

    protected void handleQRCodeDecodeResult(DecodeResult resultObj) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
        //是二维码类型，需要判断是否是URL,如果是就直接检查是否是钓鱼网站，如果不是就直接弹出对话框
        String qrCode = resultObj.strCode;
        // Only a URL that KaKaLibUtils.isSafeUrl accepts locally is opened at once in a browser,
        // after which the preview restarts. Other URLs go to asyncCheckUrlIsSafe while the URL
        // dialog waits on its ApiID. Non-URL text is shown in a dialog.
        if(KaKaLibUtils.isHttpUrl(qrCode)){
            if(KaKaLibUtils.isSafeUrl(qrCode, getFragmentActivity())){
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), qrCode);
                getScanController().restartPreviewMode();
            }else{
                ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), qrCode, qrHttpRequestCallBack);
                this.barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID, qrCode);
            }
        }else{
            this.barCodeProductDialogHelper.showQRText(getFragmentActivity(), resultObj);
        }
    }

    protected void onMailTraceRequestSuccess(final MailTraceWrapper mailTraceWrapper, final String barcode) {
        if(getFragmentActivity() != null) {
            KakaLibLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");
            // The work is posted to the UI thread. When the activity reference is null, for
            // example after destory, the result is dropped.
            getFragmentActivity().runOnUiThread(new MailTraceRunnable(this, mailTraceWrapper, barcode));
        }
    }

    protected void onProductMessageRequestFailed(final Throwable result, final String barCode) {
        // A KakaLibMTopRequestException supplies its own error text. Any other failure shows the
        // kakalib_server_error string, looked up by name, and that branch is skipped when the
        // activity is null.
        if(result instanceof KakaLibMTopRequestException){
            KakaLibMTopRequestException exception = (KakaLibMTopRequestException) result;
            this.barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), exception.getErrorInfo(),barCode);
        }else if(getFragmentActivity() != null){
            this.barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_server_error", 2131165196)), barCode);
        }
    }

    protected void onProductMessageRequestSuccess(final ProductInfo productInfo, final String barCode, final String qrURl) {
        if(getFragmentActivity() != null) {
            // Like the mail trace path, this is posted to the UI thread and dropped when the
            // activity is null.
            getFragmentActivity().runOnUiThread(new ProductMessageRunnable(this, productInfo, qrURl, barCode));
        }
    }

    public void setBarCodeProductDialogHelper(KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
        this.barCodeProductDialogHelper = barCodeProductDialogHelper;
    }
}
