package com.taobao.tdvideo.activity;

import android.view.View;

/**
 * The collect button under the player: collects or un-collects the course.
 */
class CollectClickListener implements View.OnClickListener {

	private final PlayerActivity activity;

	CollectClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tDMediaCollect();
	}
}
