/*
 * Runnable that runs one DbTask on a borrowed DBHandler and then reports the outcome. It prepares,
 * executes with stats, applies optional extension processing, logs or commits stats, and finally
 * posts a callback to CallbackThreadPool. The listener's onWorkDone fires at most once through the
 * released flag. For updates and failures it fires right away; for a successful query it waits
 * until the result set is closed.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDBException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DbWorker implements Runnable {
    private DbTask task;
    private DBHandler handler;
    private IWorkListener listener;

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        AliDBExecResult ret = null;
        // Shared by the finally block and the close listener so that onWorkDone runs once,
        // whichever of them reaches it first.
        final AtomicBoolean released = new AtomicBoolean(false);
        try {
            // step1 sql pre-process
            ret = handler.prepare(task);
            // step2 execute sql
            if (ret.error == null) {
                ret = handler.executeWithStats(task);
                task.endTime = AliDBLogger.currentTimeMillis();
                // step3 result process
                if (ret.error == null && task.isQuery) {
                    // The handler stays with this task until the caller closes the result set, and
                    // the close listener then reports the work done.
                    ret.resultSet.setCloseListener(new IResultSetCloseListener() {

                        @Override
                        public void onResultSetClose() {
                            if (listener != null && released.compareAndSet(false, true)) {
                                listener.onWorkDone(task, handler);
                            }
                        }
                    });
                    // Extension queries are post-processed here while the result set is open.
                    // Updates and failed tasks are post-processed in the finally block instead.
                    if (task.isSqlExt()) {
                        ret = handler.processResult(task, ret);
                    }
                }
            }
        } catch (CipherDBException e) {
            ret = new AliDBExecResult(new AliDBError(e.getErrorCode(), e.getMessage()));
        } finally {
            // ret stays null when an exception other than CipherDBException escapes. A General
            // error is then reported, and the exception still propagates after this block.
            if (ret == null) {
                ret = new AliDBExecResult(new AliDBError(-1, "General error"));
            }
            if (ret.error != null || !task.isQuery) {
                // step4 notify that the work is done
                if (listener != null && released.compareAndSet(false, true)) {
                    listener.onWorkDone(task, handler);
                }
                if (task.isSqlExt()) {
                    try {
                        ret = handler.processResult(task, ret);
                    } finally {
                        if (ret == null) {
                            ret = new AliDBExecResult(new AliDBError(-1, "General error"));
                        }
                    }
                }
            }

            // step5 Decoupled Callbacks
            if (task.isSqlExt() && ret.error != null) {
                ret = new AliDBExecExtResult(ret.error);
            }
            reportResult(task, ret);
            final AliDBExecResult finalRet = ret;
            // The callback runs on the single callback thread after the listener has been
            // notified, so user code does not block this worker.
            CallbackThreadPool.getInstance().getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    if (task.isSqlExt() && task.extCallback != null) {
                        task.extCallback.onExecDone((AliDBExecExtResult) finalRet);
                    } else if (task.callback != null) {
                        task.callback.onExecDone(finalRet);
                    }
                }
            });
        }
    }

    /**
     * Failures are logged under an operation name chosen by plain or extension and query or
     * update, with the extension name as extType. Successes with enableStats commit endTime minus
     * startTime under AliVfsDBStat; for example, startTime 500 and endTime 540 give SQLCost 40.
     */
    private void reportResult(DbTask task, AliDBExecResult ret) {
        if (!task.isSqlExt()) {
            if (ret.error != null) {

                if (!task.isQuery) {
                    AliDBLogger.logFail("SQLUpdate", ret.error, null);
                } else {
                    AliDBLogger.logFail("SQLQuery", ret.error, null);
                }
            } else if (task.enableStats) {
                double cost = task.endTime - task.startTime;
                Map<String, Double> meas = new HashMap<>();
                meas.put("SQLCost", cost);
                Map<String, String> dims = new HashMap<>();
                dims.put("Type", "SQL");

                if (!task.isQuery) {
                    dims.put("Operation", "Update");
                    AliDBLogger.commitStat("AliVfsDBStat", dims, meas);
                } else {
                    dims.put("Operation", "Query");
                    AliDBLogger.commitStat("AliVfsDBStat", dims, meas);
                }
            }

        } else {
            if (ret.error != null) {

                if (!task.isQuery) {
                    AliDBLogger.logFail("SQLExtUpdate", ret.error, task.sqlExtName);
                } else {
                    AliDBLogger.logFail("SQLExtQuery", ret.error, task.sqlExtName);
                }
            } else if (task.enableStats) {
                double cost = task.endTime - task.startTime;
                Map<String, Double> meas = new HashMap<>();
                meas.put("SQLCost", cost);
                Map<String, String> dims = new HashMap<>();
                dims.put("Type", task.sqlExtName);

                if (!task.isQuery) {
                    dims.put("Operation", "Update");
                    AliDBLogger.commitStat("AliVfsDBStat", dims, meas);
                } else {
                    dims.put("Operation", "Query");
                    AliDBLogger.commitStat("AliVfsDBStat", dims, meas);
                }
            }
        }

    }

    /**
     * Receives the task and its handler when the worker is finished with the handler.
     */
    public interface IWorkListener {
        void onWorkDone(DbTask task, DBHandler handler);
    }
}
