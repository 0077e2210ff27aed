/*
 * Adapts Android's AsyncTask to an AsyncCallBack. start runs before execution and doInBackground
 * runs on the worker thread. onResult and then onComplete run after the work finishes. With a null
 * callback each step does nothing and the background result is null.
 */
package cn.finalteam.rxgalleryfinal.async;

import android.os.AsyncTask;

public class CommonAsyncTask<P, R> extends AsyncTask<P, Integer, R> {

    private AsyncCallBack<P, R> callback;

    public CommonAsyncTask(AsyncCallBack<P, R> backCall) {
        this.callback = backCall;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.start();
        }
    }

    @Override
    protected R doInBackground(P... params) {
        if (callback != null) {
            return callback.doInBackground(params);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(R r) {
        if (callback != null) {
            callback.onResult(r);
            callback.onComplete();
        }
    }
}
