/* Stand-in for the old Taobao SDK's request layer (not served by any registry): wakes the thread waiting on lock when an async mtop task ends */
package android.taobao.apirequest;

class LockNotifyTask extends CancelableTask {

    final ApiRequestMgr owner;
    final Object lock;
    boolean notified;

    LockNotifyTask(ApiRequestMgr owner, Object lock) {
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public boolean call() {
        synchronized (lock) {
            notified = true;
            lock.notifyAll();
        }
        return true;
    }
}
