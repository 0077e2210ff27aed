/*
 * Feeds the activity's views list to a ViewPager; the list gives the page count and contents, and
 * each page's key object is its view.
 */
package com.taobao.tdvideo.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the splash screen: the views SplashActivity puts in its list.
 */
class SplashPagerAdapter extends PagerAdapter {

	private final SplashActivity activity;

	SplashPagerAdapter(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Read on every call, so changes to the list need notifyDataSetChanged.
		return activity.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.views.get(position);
		// A view can have only one parent, so destroyItem must remove it before it is added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
