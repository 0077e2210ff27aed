package com.taobao.tdvideo.core.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 提示界面的容器。给出 scrollableView 时，本视图插到它的父布局中、占它的位置，
 * 显示提示时隐藏内容视图，隐藏提示时再把内容视图显示出来。
 */
public class TipsView extends FrameLayout {

    protected Context context;

    protected View scrollableView;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, View scrollableView) {
        super(context);
        this.context = context;
        this.scrollableView = scrollableView;
        setClickable(true);
        attachBeside(scrollableView);
    }

    /**
     * Puts this view in the content view's parent, at the content view's index and with a copy of
     * its layout params, so it covers the same area. A parent that holds a single child (a scroll
     * view, pager, list or refresh layout) is stepped over: the tips then stand in for that parent.
     * A content view without a parent leaves this view for the caller to add.
     */
    private void attachBeside(View view) {
        View target = view;
        while (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            if (holdsSingleChild(group)) {
                target = group;
                continue;
            }
            int index = group.indexOfChild(target);
            group.addView(this, index + 1, copyLayoutParams(target.getLayoutParams()));
            scrollableView = target;
            return;
        }
    }

    private static boolean holdsSingleChild(ViewGroup group) {
        return group instanceof ScrollView || group instanceof HorizontalScrollView
                || group instanceof NestedScrollView || group instanceof SwipeRefreshLayout
                || group instanceof ViewPager || group instanceof RecyclerView || group instanceof AdapterView;
    }

    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        }
        if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
        if (lp instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    /**
     * Shows the tips and hides the content view behind them.
     */
    public void showTipsView() {
        setVisibility(VISIBLE);
        if (scrollableView != null) {
            scrollableView.setVisibility(GONE);
        }
    }

    /**
     * Hides the tips and shows the content view again.
     */
    public void hideTipsView() {
        setVisibility(GONE);
        if (scrollableView != null) {
            scrollableView.setVisibility(VISIBLE);
        }
    }

}
