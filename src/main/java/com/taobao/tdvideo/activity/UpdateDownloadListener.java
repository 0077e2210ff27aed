package com.taobao.tdvideo.activity;

/**
 * Download of a new version started from the settings: installs it when it has arrived, as the
 * main screen's download does.
 */
class UpdateDownloadListener extends MainDownloadListener {

	UpdateDownloadListener(SettingActivity activity) {
		super(activity);
	}
}
