/* Stand-in for the init scheduler SDK's job interface (not served by any registry). */
package com.alibaba.android.initscheduler;

public interface IInitJob {
    /** Runs the job for the init action being executed. */
    void execute(String action);
}
