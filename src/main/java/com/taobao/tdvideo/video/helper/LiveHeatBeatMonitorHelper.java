/*
 * Reports the viewer's presence in the current live room to the server. start sends an "in"
 * request and then an "on" heartbeat every 60 seconds from the main thread. end sends "out" and
 * cancels the timer. A static flag pairs the two calls, so a repeated start or end does nothing
 * until the other one has run, and both do nothing when the room has no live id. All requests
 * carry the room id from LiveHelper and use one listener that only logs the outcome.
 */
package com.taobao.tdvideo.video.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.api.LiveHeartBeatMonitorParam;

public class LiveHeatBeatMonitorHelper {

    /**
     * Heartbeat period in milliseconds: 60 × 1000 = 60000, one minute.
     */
    private static final int RATE = 60 * 1000;
    private static Handler mHandler;
    private static boolean mHasStarted = false;

    public static void start() {
        if (TextUtils.isEmpty(LiveHelper.getInstance().getModel().getLiveId())) {
            return;
        }

        if (mHasStarted) {
            return;
        }

        LogUtils.infoWithCaller("");
        mHasStarted = true;

        AnyHttpHelper.sendRequest(
            new LiveHeartBeatMonitorParam(LiveHelper.getInstance().getModel().getId(), "in"), mAnyHttpListener);

        mHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendOnHeartbeat();

                // Reposting itself keeps the heartbeat running until end removes all callbacks on
                // this handler. The first "on" fires one minute after start, not at once.
                mHandler.postDelayed(this, RATE);
            }
        };
        mHandler.postDelayed(runnable, RATE);
    }

    private static void sendOnHeartbeat() {
        LogUtils.infoWithCaller("");
        AnyHttpHelper.sendRequest(
            new LiveHeartBeatMonitorParam(LiveHelper.getInstance().getModel().getId(), "on"), mAnyHttpListener);
    }

    public static void end() {
        if (TextUtils.isEmpty(LiveHelper.getInstance().getModel().getLiveId())) {
            return;
        }
        if (!mHasStarted) {
            return;
        }
        LogUtils.infoWithCaller("");
        mHasStarted = false;

        AnyHttpHelper.sendRequest(
            new LiveHeartBeatMonitorParam(LiveHelper.getInstance().getModel().getId(), "out"), mAnyHttpListener);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private static AnyHttpListener mAnyHttpListener = new AnyHttpListener<DataModel>() {
        @Override
        public void onSuccess(DataModel result) {
            LogUtils.infoCaller();
        }

        @Override
        public void onError(ErrorCode errorCode) {
            LogUtils.infoCaller();
        }
    };
}
