/*
 * Handles the result of an app update check. onPostExecute decodes the network response into
 * ResponseData and records on the application whether a newer version exists. It then branches on
 * the priority string and the current network type to either show a confirmation dialog or start
 * UpdateService for a silent download. The dialog's confirm button starts a download-and-install
 * through the same service. Cancel stores the skipped version and the current time in default
 * preferences, which shouldRemind later reads to hold back normal-priority prompts for that
 * version for a week. onPostExecute builds dialogBuilder afresh on each call, and showUpdateDialog
 * depends on it being set.
 */
package com.taobao.tdvideo.before.update;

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
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.home.MainActivity;

public class DefaultUpdateCallback implements IUpdateCallback {
    private static String logTag = "DefaultUpdateCallback";
    /**
     * When true, the check was started by the user: a no-update result shows a toast,
     * NOT_DISTURB_A priority shows the dialog, and normal priority ignores the one-week snooze.
     */
    private boolean manualCheck;
    private boolean notifyEnabled;
    /**
     * Passed to UpdateService as the extra_md5_is_switch_on extra with every download request.
     */
    private boolean md5SwitchOn;
    private ILogger logger;
    /**
     * Created in onPostExecute from the incoming context and reused by showUpdateDialog; it stays
     * null until the first onPostExecute call.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * Preference key holding the time in milliseconds when the user last cancelled the dialog,
     * read back by shouldRemind.
     */
    private String timeStampKey = "time_stamp";


    public interface OnUpdateVersionCallBack {
        void onNetworkVersion(final String newVersion);
    }

    public DefaultUpdateCallback(boolean manualCheck, boolean notifyEnabled, boolean md5SwitchOn) {
        // Every callback method logs, so the logger is fetched from the service proxy under
        // "common_logger" before any field is set.
        if (logger == null)
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        logger.logd(logTag, "update->DefaultUpdateCallback");
        this.manualCheck = manualCheck;
        this.notifyEnabled = notifyEnabled;
        this.md5SwitchOn = md5SwitchOn;
    }

    @Override
    public void execute(Context context, Object data) {

    }

    @Override
    public void onPreExecute(final Context context) {
        logger.logd(logTag, "update->onPreExecute");
    }

    @Override
    public void onPostExecute(final Context context, final Object response) {
        logger.logd(logTag, "update->onPostExecute");
        // A new builder per result ties the dialog to the context of this check rather than to an
        // earlier one.
        dialogBuilder = new AlertDialog.Builder(context);
        if (null == context || null == response) {
            logger.logd(logTag, "请求失败或返回数据为空");
        }
        // Only an ANResponse is handled; any other object is logged and ignored, leaving
        // app.hasNewVersion as it was.
        if (!(response instanceof ANResponse)) {
            logger.logd(logTag, "response类型不正确");
        } else {
            ANResponse anResponse = (ANResponse) response;
            // A failed request also leaves hasNewVersion unchanged and shows nothing.
            if (anResponse.getNetworkIsSuccess()) {
                // The raw body bytes are turned into ResponseData by the update library's
                // byte2Object.
                ResponseData data = Utils.byte2Object(anResponse.getNetworkResponseByteBody());
                // The application context must be a TDVideoApplication, whose hasNewVersion flag
                // other screens can read.
                TDVideoApplication app = (TDVideoApplication) context.getApplicationContext();
                if (!data.hasAvailableUpdate) {
                    logger.logd(logTag, "没有新版本");
                    app.hasNewVersion = false;
                    if (manualCheck) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    app.hasNewVersion = true;
                    // NOT_DISTURB_A only reacts to user-started checks; on an automatic check this
                    // branch is skipped and the remaining priority comparisons are tried.
                    if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri) && manualCheck) {
                        logger.logd(logTag, "勿扰模式A:不主动提醒，可手动检测，version: " + data.updateInfo.version);
                        showUpdateDialog(context, data, false);
                    } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data
                            .updateInfo.pri)) {
                        logger.logd(logTag, "静默更新C:不区分网络，全静默更新，version: " + data.updateInfo.version);
                        // Silent priority downloads through the service on any network, without
                        // asking.
                        startUpdateService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT
                                .toString(), data);
                    } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data
                            .updateInfo.pri)) {
                        logger.logd(logTag, "提示更新：有新版本，version: " + data.updateInfo.version);
                        // Normal priority prompts unless this version was cancelled within the
                        // last week; a manual check prompts regardless.
                        if (shouldRemind(data.updateInfo.version) || manualCheck) {
                            showUpdateDialog(context, data, false);
                        }
                    } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data
                            .updateInfo.pri)) {
                        logger.logd(logTag, "强制更新：有新版本，version: " + data.updateInfo.version);
                        // Forced updates pass finishMain true, so either button closes the main
                        // activity.
                        showUpdateDialog(context, data, true);
                    } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(),
                            data.updateInfo.pri)) {
                        logger.logd(logTag, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + data.updateInfo
                                .version);
                        NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType
                                (context);
                        // NOT_DISTURB_B prompts on Wi-Fi only; on any other network nothing
                        // happens.
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                            showUpdateDialog(context, data, false);
                        }
                    } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(),
                            data.updateInfo.pri)) {
                        logger.logd(logTag, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + data.updateInfo
                                .version);
                        NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType
                                (context);
                        // SILENT_A downloads silently on Wi-Fi and otherwise does nothing.
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                            startUpdateService(context, UpdateActionType
                                    .ACTION_DOWNLOAD_SILENT.toString(), data);
                        }
                    } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue
                            (), data.updateInfo.pri)) {
                        logger.logd(logTag, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + data.updateInfo
                                .version);
                        NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType
                                (context);
                        // SILENT_B downloads silently on Wi-Fi and falls back to a prompt
                        // elsewhere.
                        if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netType) {
                            startUpdateService(context, UpdateActionType
                                    .ACTION_DOWNLOAD_SILENT.toString(), data);
                        } else {
                            showUpdateDialog(context, data, false);
                        }
                    } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(),
                            data.updateInfo.pri)) {
                        logger.logd(logTag, "强制更新：有新版本，version: " + data.updateInfo.version);
                        NetworkInfo.NetWorkType netType = NetworkInfo.getCurrentNetType
                                (context);
                        // FORCE_WHEN_WIFI always shows the dialog, but only on Wi-Fi does either
                        // button also close the main activity.
                        showUpdateDialog(context, data, NetworkInfo.NetWorkType
                                .NETWORK_TYPE_WIFI == netType ? true : false);
                    }
                }

            }
        }

    }

    /**
     * Starts UpdateService with the download details as intent extras; the action selects a silent
     * download or a download-and-install.
     */
    private void startUpdateService(final Context context, final String action, ResponseData data) {
        if (null == context) {
            return;
        }
        // An empty action sends no intent.
        if (!TextUtils.isEmpty(action)) {
            // The saved file name is derived from the download URL by UpdateManager.
            String saveName = UpdateManager.getFileNameByString(data.updateInfo.url);
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction(action);
            intent.putExtra("extra_update_download_url", data.updateInfo.url);
            intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
            intent.putExtra("extra_md5_is_switch_on", md5SwitchOn);
            intent.putExtra("extra_update_download_file_name", saveName);
            intent.putExtra("extra_update_download_title_name", context.getString(R.string
                    .app_name));
            logger.logd(logTag, "update->startService");
            // Setting the package keeps the intent within this app's package.
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }

    }

    /**
     * Closes the screen only when the dialog's context is the MainActivity; any other context is
     * left open.
     */
    private void finishMainActivity(Context context) {
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.finish();
        }
    }

    /**
     * Builds and shows the update prompt from updateInfo.info; finishMain decides whether either
     * button also closes the main activity.
     */
    private void showUpdateDialog(final Context context, final ResponseData data, final boolean
            finishMain) {
        // If onPostExecute has not run yet the builder is null and no dialog appears.
        if (null != dialogBuilder) {
            String confirmStr = context.getResources().getString(R.string.update_confirm_str);
            String cancelStr = context.getResources().getString(R.string.update_cancel_str);
            dialogBuilder.setMessage(data.updateInfo.info);
            dialogBuilder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm asks the service to download and then install the new package.
                    startUpdateService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL
                            .toString(), data);
                    dialog.dismiss();
                    if (finishMain) {
                        finishMainActivity(context);
                    }
                }
            });
            dialogBuilder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancelling records this version and the current time, which lets
                    // shouldRemind skip the next normal-priority prompt for a week.
                    saveNewVersion(data.updateInfo.version);
                    if (finishMain) {
                        finishMainActivity(context);
                    }
                }
            });
            // With cancelling disabled, back press or an outside tap cannot dismiss the dialog, so
            // the user must pick a button and the cancel path always records the snooze.
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    }

    /**
     * 保存更新版本和更新时间戳
     */
    private void saveNewVersion(String newVersion) {
        // Both values are stored as strings in default preferences; the time is read back with
        // Long.parseLong.
        SPHelper.putDefaultString("new_version", newVersion);
        SPHelper.putDefaultString(timeStampKey, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 判断是否需要提醒更新
     */
    private boolean shouldRemind(String newVersion) {
        // Returns false only when the stored version equals newVersion, ignoring case, and the
        // stored cancel time is at most seven days (604800000 ms) ago; in every other case it
        // returns true.
        String spVersion = SPHelper.getDefaultString("new_version");
        boolean isRemind = true;
        // A missing stored version or an empty newVersion means no snooze, so the prompt is shown.
        if (!TextUtils.isEmpty(spVersion) && !TextUtils.isEmpty(newVersion)) {
            if (spVersion.equalsIgnoreCase(newVersion)) {
                String spTime = SPHelper.getDefaultString(timeStampKey);
                // An unparseable stored time leaves this at 0, which puts the cut-off in 1970, so
                // the prompt is shown.
                long spTimeStamp = 0l;
                try {
                    spTimeStamp = Long.parseLong(spTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                long currentTime = System.currentTimeMillis();
                // 一周内已忽略同一版本则不再提醒
                long diff = 604800000L + spTimeStamp;
                // Example: cancelled at time T and checked at T plus 3 days, now is T+259200000,
                // which is at most T+604800000, so there is no reminder; at T plus 8 days it is
                // past the cut-off and the prompt returns.
                if (currentTime <= diff) {
                    isRemind = false;
                }
            }
        }
        return isRemind;
    }
}
