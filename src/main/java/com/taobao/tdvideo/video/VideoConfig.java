/*
 * Sets up the live SDK runtime once per app, binding it to the Application with a fixed biz code,
 * starting PowerMsg with the current environment's app key and installing the login strategy. It
 * then routes the message kit's logging to LogUtils at matching levels. It also installs a monitor
 * that logs only success and failure commits and leaves registration, stats and counts as no-ops.
 */
package com.taobao.tdvideo.video;

import android.app.Application;
import android.util.Log;

import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.messagekit.core.utils.MsgMonitor;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class VideoConfig {

    private static final String BIZCODE = "PDAXUE";

    public static void init(Application app, ILoginStrategy loginStrategy) {
        TBLiveRuntime.getInstance().setUp(app, BIZCODE);
        // The app key is read from EnvConfig.getEnv() once, at this call.
        TBLiveRuntime.getInstance().initPowerMsgIfNeed(EnvConfig.getEnv().getAppKey());
        TBLiveRuntime.getInstance().setLoginStrategy(loginStrategy);
        Log.i("VideoConfig", "init succeed");
        // Each MsgLog level maps to the LogUtils method of the same level, passing tag and message
        // through unchanged.
        MsgLog.setLog(new MsgLog.ILog() {
            @Override
            public void v(String tag, String msg) {
                LogUtils.verbose(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                LogUtils.debug(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                LogUtils.info(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                LogUtils.warn(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                LogUtils.error(tag, msg);
            }
        });
        MsgMonitor.setMonitor(new MsgMonitor.IMonitor() {
            @Override
            public void register(String module, String monitorPoint, List<String> dimensionSet, List<String> measureSet) {

            }

            @Override
            public void commitStat(String module, String monitorPoint, Map<String, String> dimensionMap, Map<String, Double> measureMap) {

            }

            @Override
            public void commitSuccess(String module, String monitorPoint) {
                // Success and failure are logged with the caller attached, and a failure also
                // carries its error code and message.
                LogUtils.infoWithCaller(String.format("module=%s, monitorPoint=%s", module, monitorPoint));
            }

            @Override
            public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
                LogUtils.warnWithCaller(String.format("module=%s, monitorPoint=%s, errorCode=%s, errorMsg=%s", module, monitorPoint, errorCode, errorMsg));
            }

            @Override
            public void commitCount(String module, String monitorPoint, double value) {

            }

            @Override
            public void commitCount(String module, String monitorPoint, String args, double value) {

            }
        });
    }

}
