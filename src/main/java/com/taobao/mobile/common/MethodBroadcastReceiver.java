package com.taobao.mobile.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * Receiver that calls a method carrying @Receiver on its activity with the broadcast intent.
 */
class MethodBroadcastReceiver extends BroadcastReceiver {

    private final Method method;
    private final AutowireActivity activity;

    MethodBroadcastReceiver(Method method, AutowireActivity activity) {
        this.method = method;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodInvoker.invoke(method, activity, context, intent);
    }
}
