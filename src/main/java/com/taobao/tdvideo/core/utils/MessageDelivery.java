/*
 * Posts runnables to a handler on the main looper, so they run later on the UI thread even when
 * posted from it. A null runnable is dropped.
 */
package com.taobao.tdvideo.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行。
 */
public class MessageDelivery {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MessageDelivery() {
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }
}
