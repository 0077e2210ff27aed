/* Stand-in for the TOP SDK's TopTracker (not served by any registry): records a track line in the log. */
package com.taobao.top.android.tool.track;

import android.text.TextUtils;
import android.util.Log;

public abstract class TopTracker {
    private TopTracker() {
    }

    public static void logTrack(String... fields) {
        Log.d("TopTracker", TextUtils.join(",", fields));
    }
}
