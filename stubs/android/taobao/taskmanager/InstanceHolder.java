/* Stand-in for a helper class of the old Taobao SDK's TaskManager (not served by any registry): holds the singleton (destroy() clears it) */
package android.taobao.taskmanager;

final class InstanceHolder {

    static TaskManager instance = new TaskManager();

    private InstanceHolder() {
    }
}
