/* Stand-in for the common SDK's thread pool interface (not served by any registry), as the app's
   core.base.ThreadPool implements it and the init scheduler calls it. */
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    <T> Future<T> submit(Callable<T> callable, int priority);

    Future<?> submit(Runnable runnable, int priority);

    void shutdown();
}
