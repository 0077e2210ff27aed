package com.taobao.tdvideo.widget.h5View;

import android.view.View;

import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;

/**
 * A tap on the "no network" mask of an H5View: loads the page again once there is a network.
 */
class MaskClickListener implements View.OnClickListener {

	private final H5View h5View;

	MaskClickListener(H5View h5View) {
		this.h5View = h5View;
	}

	@Override
	public void onClick(View v) {
		if (CheckNet.netAvailable(h5View.context)) {
			h5View.networkMask.setVisibility(View.GONE);
			h5View.loadUrlForce();
		} else {
			Util.tipToask(h5View.context.getApplicationContext(), "网络没有打开!");
		}
	}
}
