/*
 * Callback interface that WeakHandler forwards each main-looper message to.
 */
package com.taobao.tdvideo.core.handler;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
