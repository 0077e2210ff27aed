/*
 * Queues log text from any thread onto one lowest-priority HandlerThread, which appends each entry
 * through one LogFileManager per file name. write() calls init() lazily, adds the entry's byte
 * count to cachedBytes and posts message 1. The worker subtracts those bytes when it takes the
 * message, opens a manager the first time a name is seen, and writes the entry. flush() posts
 * message 2, so every open manager is flushed on the same thread that writes to it. After init()
 * creates the map, it is only read and changed on the worker thread.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LogCache {
    /**
     * Created eagerly when the class loads, so getInstance() needs no locking; the thread and
     * handler still wait for init().
     */
    private static LogCache instance = new LogCache();
    private Map<String, LogFileManager> managers;
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Volatile, so write() can read it without taking the lock in init() and still see the value
     * set there.
     */
    private volatile boolean initialized = false;
    /**
     * Counts the bytes of entries that are queued but not yet taken by the worker; write() raises
     * it and handleMessage lowers it by the same getBytes() length.
     */
    private AtomicLong cachedBytes = new AtomicLong(0);
    /**
     * 512000 bytes, that is 500 KiB, is the backlog that isOverLimit() compares against.
     */
    private long maxCacheSize = 512000;

    private LogCache() {

    }

    public static LogCache getInstance() {
        return instance;
    }

    public void init() {
        // The lock makes two threads that race through write()'s lazy init() start only one worker
        // thread and one handler.
        synchronized (this) {
            if (initialized) {
                return;
            }

            managers = new HashMap<String, LogFileManager>();

            workerThread = new HandlerThread("LogCache", android.os.Process.THREAD_PRIORITY_LOWEST);
            workerThread.start();
            handler = new Handler(workerThread.getLooper()) {

                // what == 1 writes one log entry, what == 2 flushes all open files.
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1:
                            Bundle data = msg.getData();
                            String fileName = null;
                            if (data != null) {
                                fileName = data.getString("fileName");
                            }
                            String cacheLog = (String) msg.obj;
                            // The bytes are subtracted as soon as the message is dequeued, before
                            // the write, so the counter measures only what is still waiting in the
                            // queue.
                            LogCache.this.cachedBytes.addAndGet(cacheLog.getBytes().length * -1);

                            LogFileManager logFileManager = null;
                            // A null or empty name and the default key select the same manager, so
                            // write(null, msg) and write("", msg) share one file.
                            if (!TextUtils.isEmpty(fileName)) {
                                logFileManager = managers.get(fileName);
                            } else {
                                logFileManager = managers.get("TAOBAO");
                            }

                            if (logFileManager != null) {
                                logFileManager.write(cacheLog);
                                break;
                            }

                            // Under MOREFILE, the path that LogFileManager.open() last saved for
                            // this process name is reused whatever fileName is, so a restarted
                            // process keeps appending to its previous file.
                            String filePathName = null;
                            if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                                SharedPreferences sharedPreferences = PreferenceManager
                                        .getDefaultSharedPreferences(TLogInitializer.getContext());
                                String processName = TLogUtils.getProcessName(TLogInitializer.getContext());
                                filePathName = sharedPreferences.getString("tlog_current_file_name" + processName, null);
                                if (TLogInitializer.isDebug()) {
                                    Log.i("TLog.LogCache", "The preFileName is : " + filePathName);
                                }
                            }

                            LogFileManager newFileManager;
                            if (TextUtils.isEmpty(filePathName)) {
                                newFileManager = new LogFileManager(TLogUtils.getFilePath(TLogInitializer.getContext(), fileName));
                            } else {
                                newFileManager = new LogFileManager(filePathName);
                            }
                            if (newFileManager.open()) {
                                if (!TextUtils.isEmpty(fileName)) {
                                    managers.put(fileName, newFileManager);
                                } else {
                                    managers.put("TAOBAO", newFileManager);
                                }

                                newFileManager.write(cacheLog);
                            } else {
                                // When the file can't be opened, the looper stops. The worker
                                // thread then ends, and write() and flush() see it as dead and
                                // post nothing more.
                                handler.getLooper().quit();
                            }

                            break;
                        case 2:
                            // This runs on the worker thread, so a flush never overlaps a write on
                            // the same stream.
                            for (LogFileManager manager : managers.values()) {
                                manager.flush();
                            }
                            break;

                    }
                }
            };

            initialized = true;
        }
    }

    public void write(String fileName, String msg) {
        if (!initialized) {
            init();
        }

        // This second check covers the case where init() returns early or fails to finish, so
        // handler is never used before it exists.
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        if (!TextUtils.isEmpty(fileName)) {
            Bundle data = new Bundle();
            data.putString("fileName", fileName);
            message.setData(data);
        }

        // The bytes are counted only when the message can still be delivered, so entries posted to
        // a dead thread don't inflate the backlog for good.
        if (handler.getLooper().getThread().isAlive()) {
            this.cachedBytes.getAndAdd(msg.getBytes().length);
            handler.sendMessage(message);
        }

    }

    public boolean isOverLimit() {
        // The comparison is strictly greater than: a backlog of exactly 512000 bytes is not over
        // the limit, but 512001 is.
        if (this.cachedBytes.get() > this.maxCacheSize) {
            return true;
        }
        return false;
    }

    public void flush() {
        // This is a no-op before init() has run, because handler is still null.
        if (handler != null && handler.getLooper().getThread().isAlive()) {
            this.handler.sendEmptyMessage(2);
        }
    }
}
