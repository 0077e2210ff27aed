package com.taobao.tdvideo.activity;

import android.view.View;

/**
 * The download button under the player: offers to store the course offline.
 */
class DownloadClickListener implements View.OnClickListener {

	private final PlayerActivity activity;

	DownloadClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tDMediaDownload();
	}
}
