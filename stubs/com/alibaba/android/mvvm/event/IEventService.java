/* Stand-in for the MVVM SDK's event service (not served by any registry): local tree dispatch
   plus remote events, as the mvvm base classes and EventServiceImpl implement it. */
package com.alibaba.android.mvvm.event;

public interface IEventService extends ILocalEventService, IRemoteEventService {
    /** Detaches from the tree and drops remote registrations. */
    void destroy();
}
