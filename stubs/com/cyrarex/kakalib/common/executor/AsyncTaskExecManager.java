/* Stand-in for the kaka scan SDK's executor factory: build() gives an executor that runs each
 * AsyncTask on the shared thread pool. */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

public class AsyncTaskExecManager {

    public Object build() {
        return new AsyncTaskExecInterface() {
            @Override
            public void execute(AsyncTask task) {
                // the SDK's tasks take no parameters (AsyncTask<Void, ...>): a raw call would hand
                // them an Object[] their doInBackground(Void...) cannot take
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new Void[0]);
            }
        };
    }
}
