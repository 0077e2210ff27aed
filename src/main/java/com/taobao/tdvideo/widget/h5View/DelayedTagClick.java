package com.taobao.tdvideo.widget.h5View;

/**
 * A tab that opens its own screen (the course center): once that screen is up, the pager moves
 * to the tab's page behind it, so coming back shows the right tab.
 */
class DelayedTagClick implements Runnable {

	private final H5ViewPager pager;
	private final int position;

	DelayedTagClick(H5ViewPager pager, int position) {
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void run() {
		pager.previousPosition = pager.getCurrentItem();
		pager.setCurrentItem(position, false);
	}
}
