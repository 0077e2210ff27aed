/* Stand-in for the init scheduler SDK's process filter (not served by any registry). */
package com.alibaba.android.initscheduler;

public interface IProcessSelector {
    /** True when a job should run in the process of this name. */
    boolean isSelectedProcess(String currentProcessName);
}
