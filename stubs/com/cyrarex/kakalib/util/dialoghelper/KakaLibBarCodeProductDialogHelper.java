/* Stand-in for the kaka scan SDK's dialogs around a code search: the waiting dialog (cancelling it
 * cancels the request), network and server errors, a QR code URL, the product found for a bar
 * code and an express trace. Scanning goes on once a dialog closes. */
package com.cyrarex.kakalib.util.dialoghelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiRequestMgr;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.util.KaKaLibUtils;

public class KakaLibBarCodeProductDialogHelper extends KakaLibBarCodeDialogHelper {

    public KakaLibBarCodeProductDialogHelper(KakaLibScanController scanController) {
        super(scanController);
    }

    public void showNetWorkErrorDialog(FragmentActivity activity) {
        showText(activity, "提示", "网络不可用，请检查网络设置");
    }

    public void showRequestDialog(FragmentActivity activity, final ApiID apiID) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在查询，请稍候...");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (apiID != null) {
                    ApiRequestMgr.getInstance().cancelConnect(apiID);
                }
            }
        });
        show(dialog);
    }

    public void showQRUrlDialog(final FragmentActivity activity, final ApiID apiID, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("网址").setMessage(url)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        KaKaLibUtils.openAnUrlByBrowser(activity, url);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (apiID != null) {
                            ApiRequestMgr.getInstance().cancelConnect(apiID);
                        }
                    }
                }).create();
        show(dialog);
    }

    public void showRequestProductMsgError(FragmentActivity activity, String errorInfo, String barCode) {
        showText(activity, TextUtils.isEmpty(barCode) ? "提示" : barCode,
                TextUtils.isEmpty(errorInfo) ? "查询失败，请稍后再试" : errorInfo);
    }

    public void showProductInfo(FragmentActivity activity, ProductInfo productInfo, String barCode) {
        if (productInfo == null) {
            showRequestProductMsgError(activity, "未找到该商品", barCode);
            return;
        }
        StringBuilder sb = new StringBuilder();
        String title = productInfo.getTitle();
        sb.append(TextUtils.isEmpty(title) ? (productInfo.hasKeyWord() ? productInfo.getKeyword() : "未知商品") : title);
        try {
            sb.append("\n线下价格：").append(productInfo.getOffLinePrice());
        } catch (Exception e) {
            // no offline price
        }
        try {
            sb.append("\n网上最低价：").append(productInfo.getOnLinePrice());
        } catch (Exception e) {
            // no online price
        }
        showText(activity, barCode, sb.toString());
    }

    public void showMailTrace(FragmentActivity activity, MailTraceWrapper wrapper, String barcode) {
        StringBuilder sb = new StringBuilder();
        if (wrapper != null && wrapper.getTraces() != null) {
            for (Object trace : wrapper.getTraces()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(trace);
            }
        }
        showText(activity, "快递单号 " + barcode, sb.length() == 0 ? "暂无物流信息" : sb.toString());
    }
}
