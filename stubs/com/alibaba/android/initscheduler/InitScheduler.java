/* Stand-in for the init scheduler SDK's entry point (not served by any registry): flows are
   registered by action name and an action runs its flow (InitFlow runs each action once). */
package com.alibaba.android.initscheduler;

import java.util.HashMap;
import java.util.Map;

public final class InitScheduler {
    private static final Map<String, InitFlow> sFlows = new HashMap<String, InitFlow>();

    private InitScheduler() {
    }

    public static void registerInitFlow(Map<String, InitFlow> flows) {
        if (flows == null) {
            return;
        }
        synchronized (sFlows) {
            sFlows.putAll(flows);
        }
    }

    /** Runs the flow registered for this action on the calling thread; unknown actions do nothing. */
    public static void execute(String action) {
        InitFlow flow = getFlow(action);
        if (flow != null) {
            flow.execute(action);
        }
    }

    public static InitStatus getStatus(String action) {
        InitFlow flow = getFlow(action);
        return flow != null ? flow.getStatus(action) : InitStatus.UNSTART;
    }

    private static InitFlow getFlow(String action) {
        if (action == null) {
            return null;
        }
        synchronized (sFlows) {
            return sFlows.get(action);
        }
    }
}
