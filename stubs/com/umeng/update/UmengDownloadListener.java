/* Stand-in for Umeng update's UmengDownloadListener (not served by any registry). */
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    /** result is UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS or _FAIL; file is the package's path. */
    void OnDownloadEnd(int result, String file);
}
