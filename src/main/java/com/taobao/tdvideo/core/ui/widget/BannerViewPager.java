/*
 * ViewPager for a banner placed inside another ViewPager. With a parent set, a touch down stops
 * the parent from intercepting, so swipes page the banner. A rightward drag of more than 5 px
 * while on the first page hands the gesture back to the parent, and up or cancel always releases
 * the parent. With no parent set, it behaves as a plain ViewPager.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * BannerViewPager嵌套在父ViewPager内时，二者会事件冲突，所以需要处理
 */
public class BannerViewPager extends ViewPager {
    private ViewPager mParentPager;
    private float mLastMotionX;
    /**
     * 1 代表在本ViewPager中滑动，0 代表交给父ViewPager滑动
     */
    private int swipeState = 1;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    public void setParentPager(ViewPager parentPager) {
        mParentPager = parentPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mParentPager == null) {
            return super.dispatchTouchEvent(event);
        }
        float x = event.getX();
        // Example: a down at x=100 followed by a move to x=108 gives dx 8 > 5, so on page 0 the
        // parent may take over; the same move on page 1 stays in the banner.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mParentPager.requestDisallowInterceptTouchEvent(true);
                swipeState = 1;
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is handed to the parent, later moves are not checked again
                // until the next down resets swipeState.
                if (swipeState == 1) {
                    float dx = x - mLastMotionX;
                    // 需要允许父控件拦截此次Touch事件
                    if (dx > 5 && getCurrentItem() == 0) {
                        swipeState = 0;
                        mParentPager.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mParentPager.requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
