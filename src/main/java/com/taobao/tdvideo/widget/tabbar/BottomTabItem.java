/*
 * Each item keeps its tab bean and bar index. setTabData fills the title through TabInfo and
 * starts unselected, while updateState recolours the title and loads the right icon URL with Glide
 * whenever BottomTab changes the selection.
 */
package com.taobao.tdvideo.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One entry of a BottomTab: the tab's icon over its title. Selected entries show the active
 * icon and the highlight colour, the others the deactive icon and grey.
 */
public class BottomTabItem extends LinearLayout {

    /**
     * Told when a tab entry is tapped, with the tab's title and position.
     */
    public interface OnTagClickListener {
        /**
         * Implemented by the pager; TabInfo.showPage calls it before switching to the page.
         */
        void tagClick(String name, int position);
    }

    /**
     * Also used by TopSlidingBody for its picked cell.
     */
    static final int COLOR_SELECTED = Color.parseColor("#ff6c00");
    static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final ImageView mIconView;
    private final TextView mTitleView;
    /**
     * Any object, read through TabInfo: a CharSequence gives only a title, and other types need
     * the getters TabInfo calls by name.
     */
    private Object mTabData;
    private int mPosition;

    public BottomTabItem(Context context) {
        this(context, null);
    }

    public BottomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        mIconView = new ImageView(context);
        addView(mIconView, new LayoutParams(iconSize, iconSize));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabData(Object tabData, int position) {
        mTabData = tabData;
        mPosition = position;
        mTitleView.setText(TabInfo.title(tabData));
        updateState(false);
    }

    public Object getTabData() {
        return mTabData;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return TabInfo.title(mTabData);
    }

    public void updateState(boolean selected) {
        setSelected(selected);
        mTitleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // Without data only the title colour changes; the icon stays as it was.
        if (mTabData == null) {
            return;
        }
        String deactiveIcon = TabInfo.deactiveIcon(mTabData);
        // The active icon stands in when no deactive icon is given, so with an empty deactive icon
        // both states show the same image.
        String icon = selected || TextUtils.isEmpty(deactiveIcon) ? TabInfo.icon(mTabData) : deactiveIcon;
        // With no icon at all the image is removed from layout, leaving the title alone.
        if (TextUtils.isEmpty(icon)) {
            mIconView.setVisibility(GONE);
        } else {
            mIconView.setVisibility(VISIBLE);
            try {
                // Each selection change starts a new load into the same view.
                Glide.with(getContext()).load(icon).into(mIconView);
            } catch (IllegalArgumentException e) {
                // the activity is finishing; the icon is not needed any more
            }
        }
    }
}
