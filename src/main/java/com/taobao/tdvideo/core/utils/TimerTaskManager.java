/*
 * Process-wide singleton that keeps at most one delayed task posted to the main looper. schedule
 * drops any task still waiting and posts the new one; cancel removes it. Both are synchronized, so
 * pending always names the task that was posted last.
 */
package com.taobao.tdvideo.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 单个延时任务：安排一个在主线程延时执行的任务（替换之前未执行的），可取消。
 */
public class TimerTaskManager {

    /**
     * Every scheduled task waits the same three seconds.
     */
    private static final long DELAY_MILLIS = 3000L;

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();

    /**
     * Bound to the main looper, so tasks run on the main thread whichever thread calls schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pending;

    private TimerTaskManager() {
    }

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs task on the main thread after a short delay, unless cancel comes first.
     */
    public synchronized void schedule(Runnable task) {
        // Cancelling first keeps an earlier task from also running. pending is not cleared when a
        // task runs, so a later cancel only asks the handler to remove a runnable that has already
        // run.
        cancel();
        pending = task;
        // A null task clears the slot and posts nothing.
        if (task != null) {
            handler.postDelayed(task, DELAY_MILLIS);
        }
    }

    public synchronized void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
