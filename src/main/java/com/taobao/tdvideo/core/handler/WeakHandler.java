/*
 * Main-thread Handler that passes each message to an IHandler held only through a weak reference,
 * so a pending message does not keep that target alive.
 */
package com.taobao.tdvideo.core.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private WeakReference<IHandler> handlerRef;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (handlerRef != null) {
            // Once the target has been garbage-collected, get returns null and the message is
            // dropped silently.
            IHandler handler = handlerRef.get();
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }
}
