/* Stand-in for the TaoLive SDK's room status listener (not served by any registry). Status codes:
   0 init, 1 init success (object is the TBLiveDataModel), 2 init fail, 3 anchor leave,
   4 anchor back, 5 live end. */
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {
    void onStatusChange(int status, Object object);
}
