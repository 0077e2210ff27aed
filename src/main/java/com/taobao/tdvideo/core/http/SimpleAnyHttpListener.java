/*
 * Holds its Activity only weakly and stops taking callbacks once that Activity is collected or
 * finishing.
 */
package com.taobao.tdvideo.core.http;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class SimpleAnyHttpListener<T> extends AnyHttpListener<T> {

    protected WeakReference<Activity> mActivity;

    /**
     * Private, so every instance is built with an Activity and mActivity is never left null.
     */
    private SimpleAnyHttpListener() {
    }

    public SimpleAnyHttpListener(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public boolean disableListener() {
        Activity activity = mActivity.get();
        return activity == null || activity.isFinishing();
    }

}
