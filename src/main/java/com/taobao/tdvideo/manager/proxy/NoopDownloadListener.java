package com.taobao.tdvideo.manager.proxy;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.util.CheckNet$NoNetWorkListener;
import com.taobao.tdvideo.util.Util;

/**
 * No network when a download should resume: it stays paused, and the user is told why.
 */
class NoopDownloadListener implements CheckNet$NoNetWorkListener {

	@Override
	public void noNetWorkListener() {
		Util.tipToask(TDvideoApplication.getApplication(), "当前无网络，请检查网络后重新下载");
	}
}
