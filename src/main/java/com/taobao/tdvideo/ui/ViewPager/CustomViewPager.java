/*
 * A ViewPager that lets a near-stationary tap fall through instead of being consumed as a swipe.
 * It remembers where the finger went down, and on release within 10 px on both axes it hands touch
 * control back to the parent and reports the event as unhandled.
 */
package com.taobao.tdvideo.ui.ViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

public class CustomViewPager extends ViewPager {
    private static final String TAG = CustomViewPager.class.getSimpleName();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing to the superclass behaviour; interception is decided entirely by ViewPager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        return ret;
    }

    /**
     * Down position, in this view's coordinates, used by the tap check on release.
     */
    private float mTouchX, mTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In both log lines ret still holds its initial false.
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN----ret = " + ret);
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "ACTION_UP---- ret = " + ret);
                // Example: down at (100, 200) and up at (105, 195) gives offsets of 5 and 5, both
                // under 10, so this counts as a tap. An up at (130, 200) has an x offset of 30, so
                // it falls through to ViewPager.
                if (Math.abs(event.getX() - mTouchX) < 10 &&
                        Math.abs(event.getY() - mTouchY) < 10) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    Log.i(TAG, "hit---");
                    // Returning here means ViewPager's own onTouchEvent never receives this
                    // ACTION_UP.
                    return false;
                }
                break;
        }
        ret = super.onTouchEvent(event);
        return ret;
    }
}
