package com.taobao.mobile.common;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Click listener that calls a method carrying @Click on its activity.
 */
class MethodClickListener implements View.OnClickListener {

    private final Method method;
    private final Activity activity;

    MethodClickListener(Method method, Activity activity) {
        this.method = method;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MethodInvoker.invoke(method, activity, view);
    }
}
