/* Stand-in for the kaka scan SDK's task executor interface. */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    void execute(AsyncTask task);
}
