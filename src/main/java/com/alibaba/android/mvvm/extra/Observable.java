/*
 * Contract for registering and removing callbacks whose notify receives the source Observable plus
 * an untyped argument.
 */
package com.alibaba.android.mvvm.extra;

public interface Observable {

    abstract class OnCallback {
        public abstract void notify(Observable observable, Object args);
    }

    void addCallback(OnCallback callback);
    void removeCallback(OnCallback callback);
}
