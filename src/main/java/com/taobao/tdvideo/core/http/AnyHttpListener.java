/*
 * Callbacks that AnyHttpHelper drives for one request; only onError and onSuccess have to be
 * overridden.
 */
package com.taobao.tdvideo.core.http;

/**
 * 网络请求结果监听
 */
public abstract class AnyHttpListener<T> {

    public void onStart() {
    }

    public abstract void onError(ErrorCode code);

    public abstract void onSuccess(T result);

    public void onProgress(long progress, long total) {
    }

    public void onFinish() {
    }

    public boolean disableListener() {
        // Returning false means callbacks keep being delivered for as long as the request runs.
        return false;
    }
}
