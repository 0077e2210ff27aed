/*
 * Holds three child containers in one tips view, for loading, no network and no data, which come
 * from a shared layout. Callers can swap any container's contents by layout id or by a ready view.
 * showLoading, showNoNetwork and showNoData all go through showSpecifyView. That method reveals
 * the tips view, hides every direct child, then makes the chosen container visible. When
 * use_default is false nothing is inflated and the three fields stay null, so the setters do
 * nothing and the show methods only hide existing children.
 */
package com.taobao.tdvideo.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.core.R;

/**
 * 一些提示操作的统一的界面操作,涵盖所有的页面加载操作
 */
public class DefaultTipsView extends TipsView {

    protected ViewGroup loadingView;

    protected ViewGroup noNetView;

    protected ViewGroup noDataView;

    public DefaultTipsView(Context context) {
        this(context, null);
    }

    public DefaultTipsView(Context context, View scrollableView) {
        this(context, scrollableView, true);
    }

    /**
     * Passing false skips inflateContentView and the lookups, which leaves the container fields
     * null unless a subclass assigns them.
     */
    public DefaultTipsView(Context context, View scrollableView, boolean use_default) {
        super(context, scrollableView);
        if (use_default) {
            // Runs before the findViewById calls because the containers only exist once the layout
            // is attached to this view.
            inflateContentView();
            loadingView = (ViewGroup) findViewById(R.id.loadingView);
            noNetView = (ViewGroup) findViewById(R.id.noNetView);
            noDataView = (ViewGroup) findViewById(R.id.noDataView);
            // The starting state shows loading, with the other two containers gone.
            loadingView.setVisibility(VISIBLE);
            noNetView.setVisibility(GONE);
            noDataView.setVisibility(GONE);
        }
    }

    /**
     * Attaches to this view (attachToRoot true) so the containers can be found with findViewById;
     * subclasses may override it to supply another layout.
     */
    protected void inflateContentView() {
        LayoutInflater.from(context).inflate(
                R.layout.view_tips, this, true);
    }

    /**
     * Clears the old contents before inflating, so repeated calls replace the content instead of
     * stacking it; with no container the call does nothing.
     */
    public void setLoadingView(int layoutId) {
        if (loadingView != null) {
            loadingView.removeAllViews();
            LayoutInflater.from(context).inflate(layoutId, loadingView, true);
        }
    }

    public void setLoadingView(View view) {
        if (loadingView != null) {
            loadingView.removeAllViews();
            loadingView.addView(view);
        }
    }

    public void setNoNetworkView(int layoutId) {
        if (noNetView != null) {
            noNetView.removeAllViews();
            LayoutInflater.from(context).inflate(layoutId, noNetView, true);
        }
    }

    public void setNoNetworkView(View view) {
        if (noNetView != null) {
            noNetView.removeAllViews();
            noNetView.addView(view);
        }
    }

    public void setNoDataView(int layoutId) {
        if (noDataView != null) {
            noDataView.removeAllViews();
            LayoutInflater.from(context).inflate(layoutId, noDataView, true);
        }
    }

    public void setNoDataView(View view) {
        if (noDataView != null) {
            noDataView.removeAllViews();
            noDataView.addView(view);
        }
    }

    public ViewGroup getNoDataViewGroup() {
        return noDataView;
    }

    public void showLoading() {
        showSpecifyView(loadingView);
    }

    public void showNoNetwork() {
        showSpecifyView(noNetView);
    }

    public void showNoData() {
        showSpecifyView(noDataView);
    }

    public void showSpecifyView(View specifyView) {
        showTipsView();
        // Hides first and then shows the target, so at most one child stays visible; a null target
        // leaves every child hidden.
        hideAllChildView();
        if (specifyView != null) {
            specifyView.setVisibility(VISIBLE);
        }
    }

    public void hideAllChildView() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setVisibility(GONE);
        }
    }
}
