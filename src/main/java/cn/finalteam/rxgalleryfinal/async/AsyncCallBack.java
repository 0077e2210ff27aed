/*
 * Callback that CommonAsyncTask calls in order: start, background work, result, then completion.
 */
package cn.finalteam.rxgalleryfinal.async;

public interface AsyncCallBack<P, R> {
    void start();

    void onResult(R r);

    R doInBackground(P... p);

    void onComplete();
}
