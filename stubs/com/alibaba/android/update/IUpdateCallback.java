/* Stand-in for the update SDK (not served by any registry): the app's side of an update check.
 * onPreExecute runs on the caller's thread before the check, execute on the worker thread with the
 * response, onPostExecute on the main looper with the same response (an AnyNetwork ANResponse). */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void onPreExecute(Context context);

    void execute(Context context, Object response);

    void onPostExecute(Context context, Object response);
}
