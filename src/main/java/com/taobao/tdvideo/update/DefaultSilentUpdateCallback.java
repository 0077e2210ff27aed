/*
 * Receives the result of an update check and, when the response reports a newer build whose
 * priority is one of seven listed values, starts UpdateService with a silent-download intent; it
 * never shows any UI. The logger is looked up once in the constructor and used by every callback.
 * onPostExecute checks the argument type, parses the response body bytes into a ResponseData with
 * Utils.byte2Object, tests hasAvailableUpdate and the priority, and passes the data to
 * startService. startService packs the download URL, patch URL, MD5, a file name derived from the
 * URL and the app name into intent extras.
 */
package com.taobao.tdvideo.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.taobao.tdvideo.R;

/**
 * 静默更新异步请求回调
 * 
 */
public class DefaultSilentUpdateCallback implements IUpdateCallback {

    private static String TAG = "DefaultSilentUpdateCallback";
    private ILogger logger;

    public DefaultSilentUpdateCallback() {
        // The field has no initializer, so this test is always true here and every instance
        // performs its own service lookup.
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService(
                    "common_logger");
        }
        logger.logd(TAG, "update->DefaultSilentUpdateCallback");
    }

    @Override
    public void execute(Context context, Object object) {

    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");

    }

    @Override
    public void onPostExecute(Context context, Object object) {
        logger.logd(TAG, "update->onPostExecute");
        // This check only logs. A null object still continues to the instanceof test below, which
        // is false for null and returns there.
        if (context == null || object == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }

        if (!(object instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
            return;
        }

        ANResponse response = (ANResponse) object;

        // The whole body is handed to byte2Object; a null result ends the callback with only a log
        // line.
        ResponseData data = Utils.byte2Object(response
                .getNetworkResponseByteBody());

        if (data == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
            return;
        }

        if (!data.hasAvailableUpdate) {
            logger.logd(TAG, "没有新版本");
        } else {
            // Seven priority values qualify for a silent download here, FORCE and NOT_DISTURB_A
            // among them. A pri matching none of them, such as NOT_DISTURB_B, leads to no action
            // at all.
            if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(),
                            data.updateInfo.pri) || 
                    TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(),
                            data.updateInfo.pri)  ||
                    TextUtils.equals(
                            UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(),
                            data.updateInfo.pri)  ||
                    TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(),
                            data.updateInfo.pri)
                    || TextUtils.equals(
                            UpdatePriority.SILENT_A_TYPE.getValue(),
                            data.updateInfo.pri)
                    || TextUtils.equals(
                            UpdatePriority.SILENT_B_TYPE.getValue(),
                            data.updateInfo.pri)
                    || TextUtils.equals(
                            UpdatePriority.NOT_DISTURB_A_TYPE.getValue(),
                            data.updateInfo.pri)) {
                logger.logd(TAG, "有新版本，version: " + data.updateInfo.version + ", pri: " + 
                        data.updateInfo.pri);
                // 静默下载
                startService(context,
                        UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(),
                        data);

            }
        }

    }

    private void startService(Context context, String action, ResponseData data) {
        // Without a context no intent can be built, so the download is skipped without a log line.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The file name is derived from the full download URL, not the patch URL, although both
        // URLs are sent to the service.
        String fileName = UpdateManager
                .getFileNameByString(data.updateInfo.url);

        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(action);
        intent.putExtra("extra_update_download_url",
                data.updateInfo.url);
        intent.putExtra("extra_update_download_url_patch",
                data.updateInfo.patchUrl);
        intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        intent.putExtra("extra_update_download_file_name", fileName);
        intent.putExtra("extra_update_download_title_name",
                context.getString(R.string.app_name));
        logger.logd(TAG, "update->startService");
        // Setting the package limits delivery of the intent to a component inside this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

}
