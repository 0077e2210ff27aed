/* Stand-in for a helper class of the old Taobao SDK's simple TaskManager (not served by any
 * registry): runs one due task on its own thread. */
package android.taobao.task;

class TaskRunner implements Runnable {

    final TaskManager manager;
    final Task task;

    TaskRunner(TaskManager manager, Task task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.onTask();
        } catch (Exception e) {
            android.util.Log.w("TaskManager", "task failed: " + e);
        }
    }
}
