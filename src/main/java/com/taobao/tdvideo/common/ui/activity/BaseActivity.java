/*
 * Every activity built on this class is registered in LocalActivityManager from onCreate to
 * onDestroy under its toString() key, and reports page appear and disappear to Analytics on resume
 * and pause.
 */
package com.taobao.tdvideo.common.ui.activity;

import android.os.Bundle;

import com.alibaba.android.mvvm.BaseAppCompatActivity;
import com.taobao.tdvideo.core.base.LocalActivityManager;
import com.taobao.tdvideo.core.utils.Analytics;

public class BaseActivity extends BaseAppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registered while alive: the JS bridge's Base plugin acts on the top one
		LocalActivityManager.addActivity(toString(), this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters under the same toString() key used at registration.
		LocalActivityManager.removeActivity(toString());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume and before super.onPause, so each appear is paired with a
		// disappear.
		Analytics.pageAppear(this, Analytics.getPageName(this));
	}

	@Override
	protected void onPause() {
		Analytics.pageDisAppear(this);
		super.onPause();
	}
}
