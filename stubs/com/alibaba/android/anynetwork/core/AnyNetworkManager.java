/* Stand-in for AnyNetwork's manager (not served by any registry): keeps the installed services and
 * runs asynchronous requests on a small pool of daemon threads; the callback is called on that
 * worker thread (the app's helpers post to their own Handler). */
package com.alibaba.android.anynetwork.core;

import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AnyNetworkManager {

    private static final AnyNetworkManager GLOBAL = new AnyNetworkManager();
    private static final ANConfig CONFIG = new ANConfig();

    private final Map<String, AllInOneANService> services = new LinkedHashMap<String, AllInOneANService>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AnyNetwork-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static AnyNetworkManager getGlobalAnyNetwork() {
        return GLOBAL;
    }

    public static ANConfig getConfig() {
        return CONFIG;
    }

    public synchronized void installService(String name, AllInOneANService service) {
        services.put(name, service);
    }

    /** Sends the request on a worker thread and hands the response to the request's callback. */
    public void asyncRequest(final ANRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ANResponse response = syncRequest(request);
                IANAsyncCallback callback = request.getNetworkAsyncCallback();
                if (callback != null) {
                    callback.onCallback(response);
                }
            }
        });
    }

    /** Runs the request on the calling thread with the first installed service taking its type. */
    public ANResponse syncRequest(ANRequest request) {
        AllInOneANService service = null;
        synchronized (this) {
            for (AllInOneANService s : services.values()) {
                if (s.isSupportBaseType(request.getBaseType())) {
                    service = s;
                    break;
                }
            }
        }
        if (service == null) {
            return new ANResponse().setBaseResponseCode(-1)
                    .setBaseResponseMsg("no AnyNetwork service installed for type " + request.getBaseType());
        }
        return service.syncRequest(request);
    }
}
