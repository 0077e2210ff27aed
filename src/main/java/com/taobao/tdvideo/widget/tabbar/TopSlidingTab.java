/*
 * Builds a horizontally scrolling row of text titles from a tab list, with one TextView per tab in
 * a single LinearLayout, and keeps one title highlighted and centred. Taps, and picks from the
 * optional TopSlidingBody, both go through showPage to TabInfo.showPage with the tab's name and
 * index; page changes come back through tabChange into select. init and setTopSlidingBody may run
 * in either order, because whichever runs second hands the body the current names. mTitles is the
 * index-aligned list of titles that select, the body callback and setTopSlidingBody all read.
 */
package com.taobao.tdvideo.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling text tab bar for pages with more than four tabs. The selected title is highlighted
 * and scrolled into view; a long press opens the TopSlidingBody listing all tabs.
 */
public class TopSlidingTab extends HorizontalScrollView {

    /**
     * HorizontalScrollView holds a single child, so every title goes into this row; its
     * WRAP_CONTENT width lets the row grow wider than the view so it can scroll.
     */
    private final LinearLayout mContainer;
    private final List<TextView> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private TopSlidingBody mBody;

    public TopSlidingTab(Context context) {
        this(context, null);
    }

    public TopSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("rawtypes")
    public void init(ArrayList tabs, ViewPager viewPager) {
        mViewPager = viewPager;
        // Clearing both the views and mTitles lets init be called again to replace the tabs. A
        // null list leaves an empty bar and skips select.
        mContainer.removeAllViews();
        mTitles.clear();
        if (tabs == null) {
            return;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            final String name = TabInfo.title(tabs.get(i));
            // Copied into finals so that each title's listeners keep that title's own name and
            // index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(name);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, 0, pad, 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(name, position);
                }
            });
            title.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a body the long press returns false, so the event is not consumed.
                    if (mBody != null) {
                        mBody.show();
                        return true;
                    }
                    return false;
                }
            });
            mContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
            names.add(name);
        }
        // A body set before init is rebound here with the new names; otherwise setTopSlidingBody
        // binds it later.
        if (mBody != null) {
            bindBody(names);
        }
        select(0);
    }

    public void setTopSlidingBody(TopSlidingBody body) {
        mBody = body;
        List<String> names = new ArrayList<>();
        for (TextView title : mTitles) {
            // The names are read back from the titles because init does not keep the tab list it
            // is given.
            names.add(String.valueOf(title.getText()));
        }
        bindBody(names);
    }

    private void bindBody(List<String> names) {
        if (mBody == null) {
            return;
        }
        mBody.setItems(names, new TopSlidingBody.OnItemPickListener() {
            @Override
            public void onItemPick(int position) {
                // The picked position must be a valid index into mTitles. It matches the names the
                // body was given as long as init has not rebuilt the titles since.
                showPage(String.valueOf(mTitles.get(position).getText()), position);
            }
        });
    }

    private void showPage(String name, int position) {
        TabInfo.showPage(mViewPager, name, position, true);
    }

    /**
     * Moves the highlight from previous to current; tab is the bar the page change belongs to.
     */
    public void tabChange(TopSlidingTab tab, int previous, int current) {
        select(current);
    }

    private void select(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setTextColor(i == position ? BottomTabItem.COLOR_SELECTED : Color.parseColor("#333333"));
        }
        if (mBody != null) {
            mBody.select(position);
        }
        // The range check lets select(0) on an empty bar, or an index out of range, recolour the
        // titles and skip the scroll.
        if (position >= 0 && position < mTitles.size()) {
            final TextView target = mTitles.get(position);
            // Posted so that it runs after a pending layout, when the title's getLeft and getWidth
            // are set; before layout both read 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the title. A title at left 500 px and 100 px wide, in a 360 px bar,
                    // scrolls to 500 - (360 - 100) / 2 = 370. An early title at left 40 and 80 px
                    // wide gives 40 - 140 = -100, which is clamped to 0.
                    smoothScrollTo(Math.max(0, target.getLeft() - (getWidth() - target.getWidth()) / 2), 0);
                }
            });
        }
    }
}
