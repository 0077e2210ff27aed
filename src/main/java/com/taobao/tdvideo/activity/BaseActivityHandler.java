package com.taobao.tdvideo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tdvideo.util.UtilProgressDialog;

import java.lang.ref.WeakReference;

/**
 * Handler of every BaseActivity (main thread): a progress dialog closed by Back sends CLOSE_PRO,
 * which drops the activity's dialog. The activity is held weakly.
 */
class BaseActivityHandler extends Handler {

	private final WeakReference<BaseActivity> activityRef;

	BaseActivityHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		activityRef = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseActivity activity = activityRef.get();
		if (activity != null && msg.what == UtilProgressDialog.CLOSE_PRO) {
			activity.hideProgressDialog();
		}
	}
}
