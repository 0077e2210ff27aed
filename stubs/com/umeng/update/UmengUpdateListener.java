/* Stand-in for Umeng update's UmengUpdateListener (not served by any registry). */
package com.umeng.update;

public interface UmengUpdateListener {
    /** status is one of UpdateStatus.Yes/No/NoneWifi/Timeout; info is null unless Yes or No. */
    void onUpdateReturned(int status, UpdateResponse info);
}
