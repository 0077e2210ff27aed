/*
 * Lays out a tab list as equal-width cells across the bar, each cell a title above a thin coloured
 * line, and keeps one cell highlighted. A tap anywhere on a cell opens its page through
 * TabInfo.showPage. The page change comes back through tabChange into select, which recolours the
 * titles and shows the matching line. mTitles and mIndicators are filled together in init and stay
 * index-aligned.
 */
package com.taobao.tdvideo.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tab bar at the top of an H5 page, for up to four tabs of equal width. The selected title
 * is highlighted and underlined. Style 1 draws no underline.
 */
public class TopTab extends LinearLayout {

    private final List<TextView> mTitles = new ArrayList<>();
    /**
     * Underlines, one per title at the same index.
     */
    private final List<View> mIndicators = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Read only by select; with the value 1, every underline stays hidden.
     */
    private int mStyle;

    public TopTab(Context context) {
        this(context, null);
    }

    public TopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @SuppressWarnings("rawtypes")
    public void init(ArrayList tabs, ViewPager viewPager, int style) {
        mViewPager = viewPager;
        mStyle = style;
        // Clearing the views and both lists lets init be called again to replace the tabs; a null
        // list leaves an empty bar.
        removeAllViews();
        mTitles.clear();
        mIndicators.clear();
        if (tabs == null) {
            return;
        }
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final String name = TabInfo.title(tabs.get(i));
            final int position = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView title = new TextView(getContext());
            title.setText(name);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A height of 0 with weight 1 makes the title fill whatever height the fixed 2 dp line
            // leaves in the cell.
            cell.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            View indicator = new View(getContext());
            indicator.setBackgroundColor(BottomTabItem.COLOR_SELECTED);
            cell.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabInfo.showPage(mViewPager, name, position, true);
                }
            });
            // A width of 0 with weight 1 splits the bar evenly: four tabs on a 360 dp bar get 90
            // dp each.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTitles.add(title);
            mIndicators.add(indicator);
        }
        select(0);
    }

    /**
     * Moves the highlight from previous to current; tab is the bar the page change belongs to.
     */
    public void tabChange(TopTab tab, int previous, int current) {
        select(current);
    }

    private void select(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == position;
            mTitles.get(i).setTextColor(selected ? BottomTabItem.COLOR_SELECTED : Color.parseColor("#333333"));
            // INVISIBLE rather than GONE keeps the 2 dp line's space in every cell, so the titles
            // do not shift when the selection moves.
            mIndicators.get(i).setVisibility(selected && mStyle != 1 ? VISIBLE : INVISIBLE);
        }
    }
}
