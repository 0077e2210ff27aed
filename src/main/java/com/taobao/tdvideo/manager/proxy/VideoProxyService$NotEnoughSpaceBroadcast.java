/*
 * On the app's own not-enough-space broadcast, stops all downloads with false and shows the user a
 * toast about the paused downloads.
 */
package com.taobao.tdvideo.manager.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.tdvideo.util.Util;

public class VideoProxyService$NotEnoughSpaceBroadcast extends BroadcastReceiver {

    final VideoProxyService proxyService;

    /**
     * Action that VideoProxyService registers this receiver for.
     */
    public static final String NOT_ENOUGH_SPACE_BROADCAST = "not.enough.space.broadcast";

    public VideoProxyService$NotEnoughSpaceBroadcast(VideoProxyService service) {
        this.proxyService = service;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        HLSDownloader.stopAllDownloadAsyn(false);
        Util.tipToask(arg0, "您的手机存储空间不足够,下载任务已经暂停,请清除不需要的存储数据,再继续下载!");
    }
}
