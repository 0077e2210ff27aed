/* Stand-in for the init scheduler SDK's action status (not served by any registry): the states
   InitFlow moves an action through. */
package com.alibaba.android.initscheduler;

public enum InitStatus {
    /** Not executed yet. */
    UNSTART,
    /** Its flow is running. */
    INITING,
    /** Its flow has finished (or timed out). */
    INITED,
    /** The flow declined the action. */
    NONE
}
