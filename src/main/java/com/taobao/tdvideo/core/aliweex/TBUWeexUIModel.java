/*
 * Keeps a loading flag and a single waiting view for a Weex page. Callers set the flag with
 * startLoading and stopLoading, and showWaitingView and hideWaitingView act only while it is true.
 * If no view was added, showWaitingView creates a default WebWaitingView. addWaitingView attaches
 * a given view as a full-size overlay in the parent of parentView.
 */
package com.taobao.tdvideo.core.aliweex;

import android.content.Context;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebWaitingView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TBUWeexUIModel {
    private View waitingView = null;
    private View emptyView = null;

    private View parentView;
    private Context context;

    private AbstractNaviBar naviBar = null;
    private TextView titleView = null;

    private boolean loading = false;

    private boolean autoShow = true;

    public TBUWeexUIModel(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;

    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    /**
     * If nothing was added yet, a default waiting view is created and attached first. bringToFront
     * keeps it above the page content.
     */
    public void showWaitingView() {
        if (loading) {
            if (waitingView == null) {
                waitingView = new WebWaitingView(context);
                addWaitingView(waitingView);
            }
            waitingView.bringToFront();
            if (waitingView.getVisibility() != View.VISIBLE) {
                waitingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideWaitingView() {
        // Because this checks loading, hiding must happen before stopLoading is called.
        if (loading && waitingView != null && waitingView.getVisibility() != View.GONE) {
            waitingView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the current waiting view, and a null view is ignored. The new view starts as GONE
     * and is removed from any old parent so it can be added again.
     */
    public void addWaitingView(View view) {
        if (view != null) {
            waitingView = view;
            waitingView.setVisibility(View.GONE);
            ViewParent p = waitingView.getParent();
            if (p != null) {
                if (p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(waitingView);
                }
            }

            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 水平居中
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            // 加到parentView的父容器中
            final ViewParent p1 = parentView.getParent();
            // If parentView has no parent, the view is kept as the waiting view but never
            // attached.
            if (p1 != null) {
                // If the parent rejects the view, for example because it is not a ViewGroup, the
                // grandparent is tried instead. A failure there is not caught.
                try {
                    ((ViewGroup) p1).addView(waitingView, lp);
                } catch (Exception e) {
                    // 添加失败时改为加到上一级容器
                    final ViewParent p0 = p1.getParent();
                    if (p0 != null) {
                        ((ViewGroup) p0).addView(waitingView, lp);
                    }
                }
            }
        }


    }


}
