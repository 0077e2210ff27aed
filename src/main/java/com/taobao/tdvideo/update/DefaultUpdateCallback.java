/*
 * Handles the result of an update check by choosing, from the priority field of the parsed
 * response, between a silent background download, a cancelable prompt, a forced prompt, or
 * nothing; several choices depend on whether the current network is Wi-Fi. isManual, set in the
 * constructor, decides whether a check with no update shows a toast and whether NOT_DISTURB_A
 * reaches a dialog, and isMd5On is forwarded to UpdateService. onPostExecute also records the
 * outcome in TDVideoApplication.hasNewVersion. The silent path and the dialog's download button
 * both go through startService, differing only in the action string, and a forced dialog finishes
 * the hosting MainActivity after either button.
 */
package com.taobao.tdvideo.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.main.MainActivity;

/**
 * 升级异步请求回调
 * 
 */
public class DefaultUpdateCallback implements IUpdateCallback {

    private static String TAG = "DefaultUpdateCallback";
    private ILogger logger;
    /**
     * True when the user started the check; it enables the no-update toast and is required for the
     * NOT_DISTURB_A dialog.
     */
    private boolean isManual;
    private boolean isPatchOn;
    /**
     * Forwarded unchanged to UpdateService as the extra_md5_is_switch_on extra.
     */
    private boolean isMd5On;
    /**
     * Rebuilt at the start of each onPostExecute from that call's context; showDialog does nothing
     * while it is null.
     */
    private AlertDialog.Builder mBuilder;

    public DefaultUpdateCallback(boolean isManual, boolean isPatchOn, boolean isMd5On) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService(
                    "common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        this.isManual = isManual;
        this.isPatchOn = isPatchOn;
        this.isMd5On = isMd5On;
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
        mBuilder = new AlertDialog.Builder(context);
        // This check only logs. A null object then fails the instanceof test and nothing else
        // runs.
        if (context == null || object == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }

        if (!(object instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
        } else {

            ANResponse network = (ANResponse) object;
            // A failed network call ends the callback without touching hasNewVersion or showing
            // anything.
            boolean success = network.getNetworkIsSuccess();

            if (success) {
                // The body bytes are parsed into ResponseData; every branch below reads
                // hasAvailableUpdate and updateInfo from it.
                ResponseData response = Utils
                        .byte2Object(network.getNetworkResponseByteBody());
                // The cast requires the application object to be a TDVideoApplication.
                // hasNewVersion is written in both the update and the no-update branch.
                TDVideoApplication application = (TDVideoApplication) context
                        .getApplicationContext();
                if (!response.hasAvailableUpdate) {
                    // 没有新版本，手动检测时提示
                    logger.logd(TAG, "没有新版本");
                    application.hasNewVersion = false;
                    // Automatic checks stay quiet when nothing is new; only a manual check shows
                    // the toast.
                    if (isManual) {
                        Toast.makeText(
                                context,
                                context.getResources()
                                        .getString(R.string.no_new_version),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    application.hasNewVersion = true;
                    // When the check is not manual, a NOT_DISTURB_A response falls through to the
                    // later branches, which test other priorities, so no dialog or download
                    // follows.
                    if (TextUtils.equals(
                            UpdatePriority.NOT_DISTURB_A_TYPE.getValue(),
                            response.updateInfo.pri) && isManual) {
                        // 勿扰模式A：不主动提醒，可手动检测
                        logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + response.updateInfo.version);
                        showDialog(context, response, false);
                    } else if (TextUtils.equals(
                            UpdatePriority.SILENT_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 静默更新C：不区分网络，全静默更新
                        logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + response.updateInfo.version);
                        // SILENT_TYPE starts the background download on any network, with no
                        // prompt.
                        startService(
                                context,
                                UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(),
                                response);
                    } else if (TextUtils.equals(
                            UpdatePriority.PRI_NORMAL_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 提示更新：有新版本
                        logger.logd(TAG, "提示更新：有新版本，version: " + response.updateInfo.version);
                        showDialog(context, response, false);
                    } else if (TextUtils.equals(
                            UpdatePriority.FORCE_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 强制更新：有新版本，强制升级
                        logger.logd(TAG, "强制更新：有新版本，version: " + response.updateInfo.version);
                        // Passing true makes the dialog non-cancelable and finishes MainActivity
                        // after either button.
                        showDialog(context, response, true);
                    } else if (TextUtils.equals(
                            UpdatePriority.NOT_DISTURB_B_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测
                        logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + response.updateInfo.version);
                        // Any network type other than NETWORK_TYPE_WIFI skips the dialog, so on
                        // mobile data this priority stays silent.
                        NetworkInfo.NetWorkType type = NetworkInfo
                                .getCurrentNetType(context);
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                            showDialog(context, response, false);
                        }
                    } else if (TextUtils.equals(
                            UpdatePriority.SILENT_A_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 静默更新A：只wifi下静默更新，在非wifi下无更新
                        logger.logd(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + response.updateInfo.version);
                        // Off Wi-Fi nothing happens for this priority: no dialog and no download.
                        NetworkInfo.NetWorkType type = NetworkInfo
                                .getCurrentNetType(context);
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                            startService(
                                    context,
                                    UpdateActionType.ACTION_DOWNLOAD_SILENT
                                            .toString(), response);
                        }
                    } else if (TextUtils.equals(
                            UpdatePriority.SILENT_B_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // 静默更新B：在wifi下静默更新，在非wifi下提示更新
                        logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + response.updateInfo.version);
                        // For example, a SILENT_B response on mobile data reaches the else branch
                        // and shows a cancelable prompt, while on Wi-Fi it starts the silent
                        // download with no dialog.
                        NetworkInfo.NetWorkType type = NetworkInfo
                                .getCurrentNetType(context);
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                            startService(
                                    context,
                                    UpdateActionType.ACTION_DOWNLOAD_SILENT
                                            .toString(), response);

                        } else {
                            showDialog(context, response, false);
                        }
                    } else if (TextUtils.equals(
                            UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(),
                            response.updateInfo.pri)) {
                        // wifi下强制更新，非wifi下提示更新
                        logger.logd(TAG, "强制更新：有新版本，version: " + response.updateInfo.version);
                        // force becomes true only on Wi-Fi, giving a non-cancelable dialog that
                        // exits afterwards; elsewhere the same dialog is cancelable and leaves the
                        // app running.
                        boolean force = false;
                        NetworkInfo.NetWorkType type = NetworkInfo
                                .getCurrentNetType(context);
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                            force = true;
                        }
                        showDialog(context, response, force);
                    }
                }

            }

        }

    }

    /**
     * Builds an explicit intent for UpdateService. The action is ACTION_DOWNLOAD_SILENT from
     * onPostExecute or ACTION_DOWNLOAD_INSTALL from the dialog's download button. Unlike the
     * silent callback, this one sends no patch URL but adds the MD5 switch flag.
     */
    private void startService(Context context, String action, ResponseData data) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        // The file name is derived by UpdateManager from the full download URL.
        String fileName = UpdateManager
                .getFileNameByString(data.updateInfo.url);

        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(action);
        intent.putExtra("extra_update_download_url",
                data.updateInfo.url);
        intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        intent.putExtra("extra_md5_is_switch_on", isMd5On);
        intent.putExtra("extra_update_download_file_name", fileName);
        intent.putExtra("extra_update_download_title_name",
                context.getString(R.string.app_name));
        logger.logd(TAG, "update->startService");
        // Setting the package limits delivery of the intent to a component inside this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
    
    /**
     * The activity is finished only when the dialog was shown from MainActivity; with any other
     * context this does nothing.
     */
    private void exit(Context context) {
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.finish();
        }
    }

    private void showDialog(final Context context,
            final ResponseData responseData, final boolean isForce) {
        // mBuilder is set at the top of onPostExecute, so it is non-null whenever showDialog is
        // reached from there.
        if (mBuilder != null) {
            String startDownload = context.getResources().getString(
                    R.string.download_start);
            String cancelString = context.getResources().getString(
                    R.string.download_cancel);
            // The dialog body is the release text from updateInfo.info.
            mBuilder.setMessage(responseData.updateInfo.info);
            // A forced dialog cannot be dismissed with the back key, so the user must press one of
            // the two buttons.
            mBuilder.setCancelable(!isForce);
            mBuilder.setPositiveButton(startDownload,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog,
                                final int which) {
                            // The service is started before dismissing and exiting, so the install
                            // download is requested even when the activity then finishes.
                            startService(
                                    context,
                                    UpdateActionType.ACTION_DOWNLOAD_INSTALL
                                            .toString(), responseData);
                            dialog.dismiss();
                            if (isForce) {
                                //退出应用
                                exit(context);
                            }
                        }

                    });
            // Cancel still calls exit when forced, so declining a forced update also finishes
            // MainActivity.
            mBuilder.setNegativeButton(cancelString,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog,
                                final int which) {
                            dialog.dismiss();
                            if (isForce) {
                                //退出应用
                                exit(context);
                            }
                        }

                    });
            // Each call creates a new dialog from the shared builder, whose message and buttons
            // were just set for this response.
            mBuilder.create().show();
        }
    }

}
