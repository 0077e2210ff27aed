/*
 * A swipe-to-refresh layout that can take its answer to "can the child still scroll up" from a
 * callback instead of the default view check.
 */
package com.taobao.tdvideo.before.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class TDSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface OnCanScroll {
        boolean childScroll();
    }

    public OnCanScroll mCanScroll;

    public TDSwipeRefreshLayout(Context context) {
        super(context);

    }

    public TDSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if(mCanScroll!=null){
            return mCanScroll.childScroll();
        }
        return super.canChildScrollUp();
    }

    public void setCanScroll(OnCanScroll canUp){
        this.mCanScroll = canUp;
    }
}
