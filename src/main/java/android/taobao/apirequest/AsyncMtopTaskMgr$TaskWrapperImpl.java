/*
 * Adapts a CancelableTask for the TaskManager timer and for push delivery. Both call() and
 * onPushMsg() go through notifyCompletion, then log a different statistics event: 29015 for call
 * and 29014 for push.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

public class AsyncMtopTaskMgr$TaskWrapperImpl extends TaskWrapper {

    final AsyncMtopTaskMgr owner;
    CancelableTask task;
    private String taskId;

    public AsyncMtopTaskMgr$TaskWrapperImpl(AsyncMtopTaskMgr owner, CancelableTask task, String taskId) {
        super(taskId);
        this.owner = owner;
        this.task = task;
        this.taskId = taskId;
    }

    /**
     * The map check under the owner's lock runs the wrapped task at most once per registration.
     * Whichever path comes first removes the entry, and a later path only logs an error.
     * task.call() runs while the lock is held.
     */
    private void notifyCompletion() {
        TaoLog.Logi("AsyncMtopTaskMgr", "\u63A5\u6536\u5230\u8D85\u65F6/\u5B8C\u6210\u7684\u6D88\u606F,\u53D1notify,\u7EBF\u7A0B\u53EF\u4EE5\u518D\u53BB\u83B7\u53D6\u7ED3\u679C");
        synchronized (owner.taskWrappers) {
            if (owner.taskWrappers.get(taskId) != null) {
                owner.taskWrappers.remove(taskId);
                task.call();
                
            } else {
                TaoLog.Loge("AsyncMtopTaskMgr", "Cannot found task");
            }
            return;
        }
    }

    @Override
    public boolean call() {
        notifyCompletion();
        TBS.Ext.commitEvent(29015, taskId);
        return false;
    }

    public void onPushMsg() {
        notifyCompletion();
        TBS.Ext.commitEvent(29014, taskId);
    }
}
