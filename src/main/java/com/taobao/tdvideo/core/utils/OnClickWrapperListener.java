/*
 * Drops any click that comes less than interval ms after the last accepted click on the same
 * listener instance, measured on the elapsed-realtime clock. All other clicks go to
 * onWrapperClick.
 */
package com.taobao.tdvideo.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点的点击监听：同一个监听在间隔内的再次点击被丢弃，其余的交给 onWrapperClick。
 */
public abstract class OnClickWrapperListener implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL = 500;

    private final int interval;

    /**
     * Only accepted clicks update this value, so dropped clicks do not extend the wait.
     */
    private long lastClickTime;

    public OnClickWrapperListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 两次有效点击的最短间隔，毫秒
     */
    public OnClickWrapperListener(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means no click has been accepted yet, so the first click always passes.
        // With 500 ms, clicks at 1000, 1300 and 1600 ms: the first and third pass, since 300 < 500
        // but 600 is not.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onWrapperClick(v);
    }

    public abstract void onWrapperClick(View v);
}
