/* Stand-in for shizhefei's ViewPagerIndicator (com.shizhefei:ViewPagerIndicator, not served): ties a
   tab row to a ViewPager. The adapter gives the pages (fragments) and a view per tab; tapping a tab
   shows its page, and paging selects its tab. */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

    public abstract static class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * Only the page adapter is refreshed here; the tab views built in setAdapter stay as they
         * were, whereas the library's own adapter also rebuilds its tabs on this call.
         */
        public void notifyDataSetChanged() {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    private final FixedIndicatorView mIndicatorView;
    private final ViewPager mViewPager;

    public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        indicatorView.setOnItemSelectListener(new FixedIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                mViewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.mPagerAdapter);
        View[] tabs = new View[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = adapter.getViewForTab(i, null, mIndicatorView);
        }
        mIndicatorView.setTabs(tabs);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }
}
