/*
 * Handles connectivity broadcasts for the proxy service. Depending on CheckNet's network type, it
 * starts pending downloads for type 1 or stops all downloads, passing true for type 2 and false
 * otherwise. It then restarts the proxy server when its socket is missing or closed.
 */
package com.taobao.tdvideo.manager.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.util.CheckNet;

public class VideoProxyService$NetWorkChangeBroadcast extends BroadcastReceiver {

    /**
     * Service whose socket and flag this receiver reads and changes.
     */
    final VideoProxyService proxyService;

    public VideoProxyService$NetWorkChangeBroadcast(VideoProxyService service) {
        this.proxyService = service;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // While the flag is set, the next broadcast only clears it.
        // Because it starts true, the first broadcast is skipped and every later one takes effect.
        if (!this.proxyService.ignoreNextNetChange) {
            if (CheckNet.netWorkType(TDvideoApplication.getApplication()) == 1) {
                HLSDownloader.startNeedDownloadsAsyn();
            } else if (CheckNet.netWorkType(TDvideoApplication.getApplication()) == 2) {
                HLSDownloader.stopAllDownloadAsyn(true);
            } else {
                HLSDownloader.stopAllDownloadAsyn(false);
            }
            // A live listening socket is left alone, so repeated broadcasts don't rebind the port.
            boolean isClose = false;
            if (this.proxyService.serverSocket != null) {
                isClose = this.proxyService.serverSocket.isClosed();
            }
            if (this.proxyService.serverSocket == null || isClose) {
                this.proxyService.startServer();
            }
        } else {
            this.proxyService.ignoreNextNetChange = false;
        }
    }
}
