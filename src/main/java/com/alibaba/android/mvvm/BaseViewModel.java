/*
 * A view model that is not tied to any Android component and implements IEventService by
 * forwarding to an EventServiceImpl built in its constructor, optionally linked to an
 * ILocalEventService given by the caller. It also tracks whether it is resumed: onResume sets the
 * flag and onPause clears it. onDestroy tears the proxy down. Adding or removing child
 * interceptors is refused with UnsupportedOperationException, while reading them is still
 * forwarded to the proxy.
 */
package com.alibaba.android.mvvm;

import android.content.Context;

import com.alibaba.android.mvvm.event.EventServiceImpl;
import com.alibaba.android.mvvm.event.IEventInterceptor;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.mvvm.event.ILocalEventService;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseViewModel implements IEventService {

    /**
     * Set by each constructor, so it is available as soon as the object exists.
     */
    private IEventService eventServiceProxy;

    /**
     * Only the two-argument constructor sets this; with the other constructors it stays null.
     */
    protected Context context;
    protected BaseViewModel() {
        eventServiceProxy = new EventServiceImpl(this);
    }
    /**
     * The given service goes to EventServiceImpl as its second argument, just as the fragments
     * pass their host activity.
     */
    protected BaseViewModel(ILocalEventService eventService) {
        eventServiceProxy = new EventServiceImpl(this, eventService);
    }
    protected BaseViewModel(Context context, ILocalEventService eventService) {
        this.context = context;
        eventServiceProxy = new EventServiceImpl(this, eventService);
    }
    /**
     * Starts false and changes only through onResume and onPause.
     */
    private boolean resume;
    /**
     * Declared final so subclasses cannot change how the flag is read.
     */
    public final boolean isResume() {
        return resume;
    }

    public void onResume() {
        resume = true;
    }

    public void onPause() {
        resume = false;
    }

    public void onDestroy() {
        // Delegates to destroy, which passes the call on to the proxy.
        this.destroy();
    }

    @Override
    public void registerRemoteEvent(int... eventIds) {
        eventServiceProxy.registerRemoteEvent(eventIds);
    }

    @Override
    public void unregisterRemoteEvent(int... eventIds) {
        eventServiceProxy.unregisterRemoteEvent(eventIds);
    }
    @Override
    public void addChildService(ILocalEventService service) {
        eventServiceProxy.addChildService(service);
    }

    @Override
    public List<WeakReference> getChildServices() {
        return eventServiceProxy.getChildServices();
    }

    @Override
    public void removeChildService(ILocalEventService service) {
        eventServiceProxy.removeChildService(service);
    }

    @Override
    public boolean dispatchLocalEvent(int eventId, Object eventInfo) {
        return eventServiceProxy.dispatchLocalEvent(eventId, eventInfo);
    }

    @Override
    public void addChildInterceptor(IEventInterceptor... interceptors) {
        // Always throws, so child interceptors cannot be added through a view model, even though
        // getChildInterceptors still asks the proxy.
        throw new UnsupportedOperationException("ViewModel addChildInterceptor is not supported!");
    }

    @Override
    public void removeChildInterceptor(IEventInterceptor... interceptors) {
        // Always throws, in the same way as addChildInterceptor.
        throw new UnsupportedOperationException("ViewModel removeChildInterceptor is not supported!");
    }


    @Override
    public boolean dispatchRecurseDownward(int eventId, Object eventInfo) {
        return eventServiceProxy.dispatchRecurseDownward(eventId, eventInfo);
    }

    @Override
    public boolean dispatchRecurseUpward(int eventId, Object eventInfo) {
        return eventServiceProxy.dispatchRecurseUpward(eventId, eventInfo);
    }

    @Override
    public void dispatchRemoteEvent(int eventId, Object eventInfo) {
        eventServiceProxy.dispatchRemoteEvent(eventId, eventInfo);
    }

    @Override
    public List<WeakReference> getChildInterceptors() {
        return eventServiceProxy.getChildInterceptors();
    }

    @Override
    public void destroy() {eventServiceProxy.destroy();}

    @Override
    public boolean onInterceptEvent(int eventId, Object eventInfo) {
        // Returns false for every event unless a subclass overrides it.
        return false;
    }
}
