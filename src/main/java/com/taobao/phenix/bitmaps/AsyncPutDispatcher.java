/*
 * A background thread takes drawables from a shared blocking queue and hands each one to the
 * bitmap pool, one at a time. The mQuit flag starts true, start clears it and quit sets it again.
 * quit also interrupts the thread, which wakes a blocked take so the loop can see the flag and
 * return.
 */
package com.taobao.phenix.bitmaps;

import android.os.Process;

import com.taobao.phenix.toolbox.Logger;

import java.util.concurrent.BlockingQueue;

/**
 * a dispatcher for async putting bitmap, support to quit
 */
public class AsyncPutDispatcher extends Thread {
    /**
     * Starts true so isQuit reports true before start. It is volatile so a quit call on another
     * thread is seen by the run loop.
     */
    private volatile boolean mQuit = true;
    private final BlockingQueue<RecyclingBitmapDrawable> mQueue;
    private final BitmapPool mBitmapPool;

    public AsyncPutDispatcher(BlockingQueue<RecyclingBitmapDrawable> queue, BitmapPool bitmapPool) {
        mQueue = queue;
        mBitmapPool = bitmapPool;
        setName("AsyncPut-Bitmap-Dispatcher");
    }

    /**
     * To force quit the dispatcher
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }

    /**
     * @return true if the dispatcher is not running yet or quit method has been called
     */
    public boolean isQuit() {
        return mQuit;
    }

    @Override
    public synchronized void start() {
        // Cleared before the thread begins, so run never sees the initial true.
        mQuit = false;
        super.start();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while(true) {
            RecyclingBitmapDrawable drawable;
            try {
                drawable = mQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored and the thread waits again; only an
                // interrupt after quit ends the thread.
                if (!mQuit) {
                    continue;
                }
                return;
            }
            try {
                // A failed put is logged and that drawable is dropped, so one bad entry does not
                // stop the dispatcher.
                mBitmapPool.put(drawable);
            } catch (Exception e) {
                Logger.e("PHENIX.ALL", "[BitmapPool] put recycling bitmap into pool error:%s", e.getMessage());
            }
        }
    }
}
