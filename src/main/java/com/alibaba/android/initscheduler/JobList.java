/*
 * Runs one level of initialization jobs for an action, keeping only the jobs selected for the
 * current process. Non-key jobs go to the shared thread pool without being waited on. Key jobs are
 * submitted with a shared `CountDownLatch`, and `startWork` blocks until every key job finishes or
 * `timeout` elapses. Each job runs inside a `ParallelTask`, which applies the job's delay,
 * executes it, and counts the latch down.
 */
package com.alibaba.android.initscheduler;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JobList {
    /**
     * Default wait of 1000 ms for key jobs in `startWork`.
     */
    protected static final long DEFAULT_TIMEOUT = 1 * 1000;

    protected String processName;
    /**
     * Applied only to the key-job latch wait; non-key jobs are never awaited.
     */
    protected long timeout = DEFAULT_TIMEOUT;
    protected Vector<WrappedInitJob> jobList = new Vector<WrappedInitJob>();
    protected int level;

    protected ILogger logger;

    public JobList(int level, String processName) {
        this.processName = processName;
        this.level = level;
        logger = (ILogger)ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addInitJob(WrappedInitJob job) {
        jobList.add(job);
    }

    public void startWork(final String action) {
        logger.logd(INIT_TAG, processName + "---Start job list: " + level);
        final long start = System.currentTimeMillis();

        Vector<WrappedInitJob> blockingJobs = new Vector<WrappedInitJob>();

        IThreadPool threadPool = (IThreadPool)ServiceProxyFactory.getProxy("proxy_init_scheduler")
                .getService("common_thread_pool");

        for(WrappedInitJob job : jobList) {
            // Rejected jobs are skipped entirely and are not counted in the latch.
            if(!job.isSelectedProcess(processName)) {
                continue;
            }

            if(job.isKeyJob()) {
                blockingJobs.add(job);
            } else {
                // Not awaited, so a non-key job may still be running after this list, and later
                // lists, have started.
                threadPool.submit(new ParallelTask(job, action),
                        0);
            }
        }

        if(blockingJobs.size() > 0) {
            // One count per key job: with 3 key jobs the latch starts at 3 and opens after the
            // third finishes.
            CountDownLatch latch = new CountDownLatch(blockingJobs.size());

            Iterator<WrappedInitJob> it = blockingJobs.iterator();
            while(it.hasNext()) {
                WrappedInitJob job = it.next();
                threadPool.submit(new ParallelTask(job, latch, action), 0);
            }

            try {
                // A false result means the timeout passed first; the method logs and returns while
                // key jobs may still be running.
                if(!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                    logger.logd(INIT_TAG, "Warning: Timeout when executing job list: " +
                            level + "!!!!!");
                }
            } catch (InterruptedException e) {
                logger.logd(INIT_TAG, "Warning: Timeout when executing job list: " +
                        level + "!!!!!");
            }
        }

        logger.logd(INIT_TAG, processName + "---Finish job list: " + level +
                ", time cost(ms): " + (System.currentTimeMillis() - start));
    }

    private static final String INIT_TAG = "INIT_SCHEDULER";

    class ParallelTask implements Runnable {
        private WrappedInitJob job;
        /**
         * Null for non-key jobs, which have nothing to count down.
         */
        private CountDownLatch counter;
        private String action;

        public ParallelTask(WrappedInitJob job, String action) {
            this(job, null, action);
        }

        public ParallelTask(WrappedInitJob job, CountDownLatch counter, String action) {
            this.job = job;
            this.counter = counter;
            this.action =  action;
        }

        @Override
        public void run() {
            // For key jobs the delay counts against the latch timeout: a 1500 ms delay with the
            // 1000 ms default makes `startWork` time out before the job even starts.
            if(job.getDelay() > 0) {
                logger.logd(INIT_TAG, processName + "---Job list " + level +
                        ", job :" + job.getName() + " sleep " + job.getDelay() +
                        "ms before executing.");
                try {
                    // An interrupt ends the delay early, and the job still runs.
                    Thread.sleep(job.getDelay());
                } catch (InterruptedException e) {
                }
            }

            // Taken after the delay, so the logged cost covers only `execute`.
            long start = System.currentTimeMillis();

            logger.logd(INIT_TAG, processName + "---" +
                    "Job list " + level + ", start " +
                    ((null != counter)?"blocking":"") +
                    " job :" + job.getName());

            try {
                job.execute(action);
            } finally {
                // Released even if execute throws, so startWork does not wait for the full timeout.
                if(null != counter) {
                    counter.countDown();
                }
            }

            logger.logd(INIT_TAG, processName + "---" +
                    "Job list " + level + ", finish " +
                    ((null != counter)?"blocking":"") +
                    " job :" + job.getName() +
                    ", time cost(ms): " +(System.currentTimeMillis() - start));
        }
    }
}
