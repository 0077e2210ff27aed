package com.taobao.mobile.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Touch listener that calls a method carrying @Touch on its activity; a boolean answer of the
 * method says whether the touch is consumed.
 */
class MethodTouchListener implements View.OnTouchListener {

    private final Method method;
    private final Activity activity;

    MethodTouchListener(Method method, Activity activity) {
        this.method = method;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Object consumed = MethodInvoker.invoke(method, activity, view, event);
        return consumed instanceof Boolean && (Boolean) consumed;
    }
}
