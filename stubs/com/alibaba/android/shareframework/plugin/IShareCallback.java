/* Stand-in for the share framework SDK (not served by any registry): outcome of one share, reported by the channel. */
package com.alibaba.android.shareframework.plugin;

public interface IShareCallback {
    void onSharePrepare();

    void onShareStart();

    void onShareFinish();

    void onShareFail(int retCode);
}
