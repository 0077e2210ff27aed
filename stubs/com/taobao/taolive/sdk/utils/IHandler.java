/* Stand-in for the TaoLive SDK's handler callback (not served by any registry). */
package com.taobao.taolive.sdk.utils;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
