/*
 * Fragment base class that reports its create, resume, pause and destroy lifecycle events to
 * UserTrackHelper under a page name, and skips every report while no name is set.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;

public class KakaLibBaseFragmentPage extends Fragment {

	private String pageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(pageName)){
			UserTrackHelper.onCreatePage(pageName);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(!TextUtils.isEmpty(pageName)){
			UserTrackHelper.onDestroyPage(pageName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(!TextUtils.isEmpty(pageName)){
			UserTrackHelper.onPausePage(pageName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(pageName)){
			UserTrackHelper.onResumePage(pageName);
		}
	}

	/**
	 * Must be called before onCreate runs for the create event to be reported; a null or empty
	 * name turns off all four reports.
	 */
	protected void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	
	
}
