/* Stand-in for a helper class of the old Taobao SDK's TaskManager (not served by any registry): tells tasks on the main thread that they were removed (103), stopped (104) or resumed (105) */
package android.taobao.taskmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScheduleHandler extends Handler {

    static final int MSG_TASK_FINISH = 103;
    static final int MSG_TASK_STOP = 104;
    static final int MSG_TASK_RESUME = 105;

    final TaskManager manager;

    ScheduleHandler(TaskManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof Task)) {
            return;
        }
        Task task = (Task) msg.obj;
        switch (msg.what) {
        case MSG_TASK_FINISH:
            task.onRemove();
            break;
        case MSG_TASK_STOP:
            task.onStop();
            break;
        case MSG_TASK_RESUME:
            task.onResume();
            break;
        default:
            break;
        }
    }
}
