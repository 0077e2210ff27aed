package com.taobao.tdvideo.widget.h5View;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.model.TabData;

/**
 * Pages of an H5ViewPager, one H5View per tab. With more than four tabs (multiPage) a tab's view
 * is made the first time its page is needed.
 */
class H5PagerAdapter extends PagerAdapter {

	private final H5ViewPager pager;

	H5PagerAdapter(H5ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return pager.tabs == null ? 0 : pager.tabs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		H5View h5View = pager.h5Views.get(position);
		if (h5View == null) {
			TabData tab = (TabData) pager.tabs.get(position);
			h5View = (H5View) pager.inflater.inflate(R.layout.h5_view, null);
			h5View.init(tab.getUrl(), tab.isLoadCache());
			pager.h5Views.put(position, h5View);
		}
		if (h5View.getParent() != null) {
			((ViewGroup) h5View.getParent()).removeView(h5View);
		}
		container.addView(h5View);
		return h5View;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
