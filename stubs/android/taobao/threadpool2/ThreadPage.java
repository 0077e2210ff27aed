/* Stand-in for the old Taobao SDK's thread pool page (not served by any registry): runs tasks on
 * at most simulTask daemon threads; the priority arguments are accepted and not used. */
package android.taobao.threadpool2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPage {

    private final int priority;
    private int simulTask = 1;
    private ExecutorService pool;

    public ThreadPage(int priority) {
        this.priority = priority;
    }

    /** Takes effect only before the first execute. */
    public synchronized void setSimulTask(int count) {
        simulTask = Math.max(1, count);
    }

    public synchronized void execute(Runnable task, int taskPriority) {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(simulTask, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ThreadPage");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        pool.execute(task);
    }

    public synchronized void destroy() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }
}
