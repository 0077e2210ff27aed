/*
 * Keeps the about screen it was built for and finishes that screen on every click, whichever view
 * fired it.
 */
package com.taobao.tdvideo.activity;

import android.view.View;

/**
 * The about screen's button: closes the screen.
 */
class AboutClickListener implements View.OnClickListener {

	private final TaobaoHeplerAboutActivity activity;

	AboutClickListener(TaobaoHeplerAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
