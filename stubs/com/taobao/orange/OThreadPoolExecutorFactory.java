/* Stand-in for the remote-config SDK's thread pools (not served by any registry): one shared
 * single-thread scheduled executor on a daemon thread. */
package com.taobao.orange;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class OThreadPoolExecutorFactory {
    private static ScheduledExecutorService scheduled;

    private OThreadPoolExecutorFactory() {
    }

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduled == null) {
            scheduled = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "orange-scheduled");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return scheduled;
    }
}
