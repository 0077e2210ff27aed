/* Stand-in for a helper class of the old Taobao SDK's TaskManager (not served by any registry): the scheduler thread's looper; message 100 plans the next alarm, 101 (alarm fired) runs due tasks, 106 ends the loop */
package android.taobao.taskmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScheduleLoop implements Runnable {

    static final int MSG_START_SCHEDULE = 100;
    static final int MSG_TIME_UP_SCHEDULE = 101;
    static final int MSG_DESTROY_SCHEDULE = 106;

    final TaskManager manager;

    ScheduleLoop(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Looper.prepare();
        manager.scheduleHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_START_SCHEDULE:
                    manager.doSchedule();
                    return true;
                case MSG_TIME_UP_SCHEDULE:
                    manager.dispatchTasks();
                    return true;
                case MSG_DESTROY_SCHEDULE:
                    Looper myLooper = Looper.myLooper();
                    if (myLooper != null) {
                        myLooper.quit();
                    }
                    manager.scheduleHandler = null;
                    return true;
                default:
                    return false;
                }
            }
        });
        if (manager.pendingSchedule.getAndSet(false)) {
            manager.doSchedule();
        }
        Looper.loop();
    }
}
