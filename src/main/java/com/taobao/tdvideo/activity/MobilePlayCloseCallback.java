package com.taobao.tdvideo.activity;

import com.taobao.tdvideo.util.CheckNet$NoNetWorkListener;

/**
 * No network when playback should start: says so and leaves the player.
 */
class MobilePlayCloseCallback implements CheckNet$NoNetWorkListener {

	private final PlayerActivity activity;

	MobilePlayCloseCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void noNetWorkListener() {
		activity.tDMediaError("当前无网络，请检查网络后重新连接", "noNetWork");
	}
}
