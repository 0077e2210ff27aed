package com.taobao.tdvideo.activity;

import android.view.View;

/**
 * The close button of the about-us screen.
 */
class AboutUsClickListener implements View.OnClickListener {

	private final AboutUsActivity activity;

	AboutUsClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
