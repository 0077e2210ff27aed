package com.taobao.tdvideo.activity;

import android.app.Activity;

import com.taobao.tdvideo.util.Util;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

import java.io.File;

/**
 * Download of a new version started from the main screen: installs it when it has arrived.
 * The settings screen's UpdateDownloadListener does the same.
 */
class MainDownloadListener implements UmengDownloadListener {

	private final Activity activity;

	MainDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void OnDownloadStart() {
		Util.tipToaskShort(activity.getApplicationContext(), "开始下载新版本");
	}

	@Override
	public void OnDownloadUpdate(int progress) {
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		if (result == UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS && file != null) {
			UmengUpdateAgent.startInstall(activity, new File(file));
		} else {
			Util.tipToask(activity.getApplicationContext(), "新版本下载失败,请稍后再试!");
		}
	}
}
