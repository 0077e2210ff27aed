/* Stand-in for the MVVM SDK's local event tree node (not served by any registry), as
   EventServiceImpl implements and walks it. Child lists hold weak references. */
package com.alibaba.android.mvvm.event;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ILocalEventService extends IEventInterceptor {
    void addChildService(ILocalEventService service);

    List<WeakReference> getChildServices();

    void removeChildService(ILocalEventService service);

    /** Downward through the children first, then upward through the parents. */
    boolean dispatchLocalEvent(int eventId, Object params);

    boolean dispatchRecurseDownward(int eventId, Object params);

    boolean dispatchRecurseUpward(int eventId, Object params);

    void addChildInterceptor(IEventInterceptor... interceptors);

    void removeChildInterceptor(IEventInterceptor... interceptors);

    List<WeakReference> getChildInterceptors();
}
