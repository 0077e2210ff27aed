/* Stand-in for the TOP SDK's EventHandler (not served by any registry): handles an event the
 * platform sends the app. */
package com.taobao.top.android.comm;

import android.content.Context;

public interface EventHandler {
    void handle(Context context, Event event);
}
