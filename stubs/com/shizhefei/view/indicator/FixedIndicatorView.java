/* Stand-in for shizhefei's ViewPagerIndicator (com.shizhefei:ViewPagerIndicator, not served): a
   row of equally wide tabs; the current one is selected, and a tap on a tab reports its index. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    private int mCurrentItem = -1;
    private OnItemSelectedListener mListener;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Replaces the tabs with the given views, one equal share of the width each. */
    void setTabs(View[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tabs[i], lp);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = mCurrentItem;
                    setCurrentItem(index);
                    if (mListener != null) {
                        mListener.onItemSelected(v, index, pre);
                    }
                }
            });
        }
        mCurrentItem = -1;
        if (tabs.length > 0) {
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }
}
