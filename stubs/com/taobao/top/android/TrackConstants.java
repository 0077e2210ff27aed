/* Stand-in for the TOP SDK's TrackConstants (not served by any registry): the tracker types. */
package com.taobao.top.android;

public interface TrackConstants {
    int TRACKER_TYPE_API = 1;
}
