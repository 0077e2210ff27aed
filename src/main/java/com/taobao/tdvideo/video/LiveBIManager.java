/*
 * Reports a button click to Analytics under one fixed page label, passing pageName and param
 * through unchanged.
 */
package com.taobao.tdvideo.video;

import com.taobao.tdvideo.core.external.utils.Analytics;

public class LiveBIManager {
    public static void event(String pageName, String param) {
        Analytics.trackButtonClickWithParam("\u76f4\u64ad\u64ad\u653e\u9875", pageName, param);
    }
}
