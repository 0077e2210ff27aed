package com.taobao.tdvideo.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar at the bottom of an H5 page with one BottomTabItem per TabData. Tapping an item tells
 * the pager (tagClick) and shows that page; tabChange moves the highlight when the page changes.
 */
public class BottomTab extends LinearLayout {

    private final List<BottomTabItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;

    public BottomTab(Context context) {
        this(context, null);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @SuppressWarnings("rawtypes")
    public void init(ArrayList tabs, ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        mItems.clear();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            final BottomTabItem item = new BottomTabItem(getContext());
            item.setTabData(tabs.get(i), i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabInfo.showPage(mViewPager, item.getTitle(), item.getPosition(), false);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mItems.add(item);
        }
        select(0);
    }

    /**
     * Moves the highlight from previous to current.
     */
    public void tabChange(BottomTab tab, int previous, int current) {
        select(current);
    }

    private void select(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).updateState(i == position);
        }
    }
}
