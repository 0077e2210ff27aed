/* Stand-in for the MVVM SDK's cross-tree (EventBus) event interface (not served by any registry),
   as RemoteEventServiceImpl implements it. */
package com.alibaba.android.mvvm.event;

public interface IRemoteEventService {
    void registerRemoteEvent(int... eventIds);

    /** A null array drops every registered id. */
    void unregisterRemoteEvent(int... eventIds);

    void dispatchRemoteEvent(int eventId, Object params);
}
