/* Stand-in for the MVVM SDK's event interceptor (not served by any registry). */
package com.alibaba.android.mvvm.event;

public interface IEventInterceptor {
    /** True when the event is consumed here, which ends its dispatch. */
    boolean onInterceptEvent(int eventId, Object params);
}
