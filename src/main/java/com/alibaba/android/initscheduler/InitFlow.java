/*
 * Runs named initialization jobs, grouped into job lists keyed by integer id, once per action
 * string. `addInitJob` wraps each job in a `WrappedInitJob` and files it under its id, creating a
 * `JobList` on first use. `execute` consults the per-action status map, marks the action
 * `INITING`, and calls `executeFlow`, which submits one pool task that runs every list's
 * `startWork` in ascending id order and waits up to `timeout` milliseconds. Both constructors call
 * `init`, which builds the maps and fetches the process name and logger from the service proxy.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.common.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class InitFlow implements IInitJob {
    private static final String INIT_TAG = "INIT_SCHEDULER";
    protected String name = "Main Flow";
    /**
     * Milliseconds `executeFlow` waits for all job lists together; default 2000.
     */
    protected int timeout = 2000;

    /**
     * Status per action; absent actions read as `UNSTART` through `getStatus`.
     */
    protected Map<String, InitStatus> statusMap;
    /**
     * A `TreeMap`, so lists run in ascending id order: id 0 before id 1, and so on.
     */
    protected Map<Integer, JobList> jobListMap;

    protected String processName;
    protected ILogger logger;

    public InitFlow() {
        init();
    }

    public InitFlow(String name) {
        this.name = name;
        init();
    }

    protected void init() {
        this.statusMap = new HashMap<String, InitStatus>();
        this.jobListMap = new TreeMap<Integer, JobList>();

        // Lists receive this name when `addInitJob` creates them, so `setProcessName` does not
        // rename lists that already exist.
        processName = Util.getProcessName(ServiceProxyFactory.getProxy("proxy_init_scheduler").getApplicationContext());
        logger = (ILogger)ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setProcessName(String name) {
        this.processName = name;
    }

    public InitStatus getStatus(String action) {
        InitStatus status;
        if(TextUtils.isEmpty(action) || (status = statusMap.get(action)) == null) {
            status = InitStatus.UNSTART;
        }

        return status;
    }

    /**
     * Add a job to job list of the flow.
     * @param id a integer, use to decide which job list the job should be added to
     * @param name job name
     */
    public void addInitJob(int id,
                           String name,
                           IInitJob job,
                           IProcessSelector selector,
                           boolean isKeyJob, long delay) {
        if(job == null) {
            return;
        }

        if(TextUtils.isEmpty(name)) {
            name = "Job" + job.toString();
        }

        // Jobs with the same id share one list and keep their insertion order within it.
        JobList list = jobListMap.get(id);
        if(list == null) {
            list = new JobList(id, processName);
            jobListMap.put(id, list);
        }

        list.addInitJob(new WrappedInitJob(name, job, selector, isKeyJob, delay));
    }

    /**
     * Set timeout for the whole job list.
     * @param id id indicating which job list
     */
    public void setJobListTimeout(int id, int timeout) {
        // Lists are only created by `addInitJob`, so setting a timeout for an id with no jobs yet
        // has no effect.
        JobList list = jobListMap.get(id);
        if(null != list) {
            list.setTimeout(timeout);
        }
    }

    /**
     * Synchronized, so a second call for the same action waits and then sees `INITED` or `NONE`
     * and returns; any status other than `UNSTART` blocks a rerun.
     */
    @Override
    public synchronized void execute(String action) {
        InitStatus status = getStatus(action);
        if(status != InitStatus.UNSTART) {
            logger.logd(INIT_TAG, "Cannot execute init process for action: " + action
                    + ", current status: " +status.toString());
            return;
        }

        // The base hook accepts every action; a subclass that rejects one records `NONE`, so that
        // action is never run later.
        if(canHandleAction(action)) {
            statusMap.put(action, InitStatus.INITING);
            executeFlow(action);
            // Set after `executeFlow` returns, including when its wait timed out and lists are
            // still running.
            statusMap.put(action, InitStatus.INITED);
        } else {
            statusMap.put(action, InitStatus.NONE);
        }
    }

    protected boolean canHandleAction(String action) {
        return true;
    }

    protected void executeFlow(final String action) {
        logger.logd(INIT_TAG, processName + "---Start init flow: " + name);

        final long start = System.currentTimeMillis();

        // The lists run one after another inside this single task, and each `startWork` blocks on
        // its key jobs before the next list begins.
        Callable<Boolean> runnable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Iterator<Integer> it = jobListMap.keySet().iterator();
                while(it.hasNext()) {
                    final int id = it.next();
                    final JobList list = jobListMap.get(id);
                    if(null != list) {
                        list.startWork(action);
                    }
                }
                return true;
            }
        };

        IThreadPool threadPool = (IThreadPool)ServiceProxyFactory.getProxy("proxy_init_scheduler")
                .getService("common_thread_pool");
        Future currentFuture =
                threadPool.submit(runnable, 0);
        try {
            // On timeout or failure the future is not cancelled, so remaining lists keep running
            // in the pool while `execute` returns.
            currentFuture.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            logger.logd(INIT_TAG, "Warning: Timeout when executing flow: " + name + "!!!!!");
        }

        logger.logd(INIT_TAG, processName + "---Finish init flow: " + name +
                ", time cost(ms): " + (System.currentTimeMillis() - start));
    }
}
