/* Stand-in for a helper class of the old Taobao SDK's TaskManager (not served by any registry): runs one task on the pool and reports whether it finished */
package android.taobao.taskmanager;

class TaskRunner implements Runnable {

    final TaskManager manager;
    final Task task;

    TaskRunner(TaskManager manager, Task task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        task.execCount.incrementAndGet();
        boolean finish = false;
        try {
            finish = task.call();
        } catch (Exception e) {
            finish = false;
        }
        TaskManager.access$1300(manager, task, finish);
    }
}
