package com.taobao.tdvideo.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 异步操作执行类
 *
 */
public class AsyncExecutor {
    private static final String logTag = AsyncExecutor.class.getSimpleName();

    /**
     * Shared by all instances. Constructing a new AsyncExecutor replaces it and shuts down the
     * previous pool.
     */
    private static ExecutorService executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncExecutor() {
        this(null);
    }

    /**
     * Constructs an AsyncExecutor with the provided ExecutorService,
     * shutting down any previously created one
     */
    public AsyncExecutor(ExecutorService executorService) {
        // shutdownNow interrupts tasks still running from earlier instances.
        if (executor != null) {
            shutdown();
        }
        if (executorService == null) {
            // Create CachedThreadPool that creates new Threads as needed but
            // will re-use previously constructed Threads when they are available
            executor = Executors.newCachedThreadPool();
        } else {
            executor = executorService;
        }
    }

    /**
     * After this, execute throws NullPointerException until a new instance is constructed.
     */
    public static synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * Will execute the provided Worker on the executor.
     */
    public <T> FutureTask<T> execute(final Worker<T> worker) {
        Callable<T> callable = new Callable<T>() {
            public T call() throws Exception {
                // The result is posted to the main thread before the FutureTask itself completes.
                return postResult(worker, worker.doInBackground2());
            }
        };
        FutureTask<T> fTask = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException e) {
                    Log.e(logTag, String.valueOf(e.getMessage()));
                    worker.onException();
                    postCancel(worker);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    Log.e(logTag, e.getMessage());
                    e.printStackTrace();
                    // An exception from doInBackground2 is rethrown on the completing thread;
                    // onException and onCancelled are not called for it.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Reached after cancel(). onException runs on the thread that cancelled, while
                    // onCancelled is posted to the main thread.
                    worker.onException();
                    postCancel(worker);
                    Log.e(logTag, String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }
        };
        executor.execute(fTask);
        return fTask;
    }

    /**
     * 需要继承Worker类，并且重写doInBackground2()方法
     */
    public abstract static class Worker<T> {
        /**
         * Override this method to perform a computation on a background thread.
         * The returned value will be passed to the callback's
         * onPostExecute(Object result) method.
         *
         */
        protected abstract T doInBackground2();

        /**
         * Override this method to handle the result in the UI thread
         */
        protected void onPostExecute(T result) {
        };

        /**
         * Override this method to perform an action in the UI thread
         * after the task has been cancelled or interrupted
         */
        protected void onCancelled() {
        };

        /**
         * 任务被中断或取消时触发
         */
        protected void onException() {
        }
        ;
    }

    /**
     * Posts the result to the worker's onPostExecute() in the UI thread
     *
     * @param worker
     *            The Worker callback implementation
     * @param result
     *            A result to be passed to onPostExecute()
     * @return the given result
     */
    private <T> T postResult(final Worker<T> worker, final T result) {
        // Posting keeps onPostExecute on the main thread whatever pool thread produced the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                worker.onPostExecute(result);
            }
        });
        return result;
    }

    private void postCancel(final Worker worker) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                worker.onCancelled();
            }
        });
    }
}
