/*
 * A support-library Fragment that serves as an IEventService by forwarding every event call to an
 * EventServiceImpl made in onCreate. When the host FragmentActivity is an ILocalEventService, the
 * proxy is built with it as a second argument; otherwise it is built with the fragment alone. The
 * proxy is null before onCreate, so no event method, and not onDestroy either, may run earlier.
 */
package com.alibaba.android.mvvm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.mvvm.event.EventServiceImpl;
import com.alibaba.android.mvvm.event.IEventInterceptor;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.mvvm.event.ILocalEventService;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseSupportV4Fragment extends Fragment implements IEventService {
    /**
     * Assigned in onCreate and torn down through destroy when onDestroy runs.
     */
    private IEventService eventServiceProxy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity ca = getActivity();
        // instanceof is false for a null activity, so a fragment with no activity takes the
        // single-argument branch.
        if(ca instanceof ILocalEventService) {
            // The cast is safe here because the instanceof check above has just passed.
            eventServiceProxy = new EventServiceImpl(this, (ILocalEventService)ca);
        } else {
            eventServiceProxy = new EventServiceImpl(this);
        }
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
    public void dispatchRemoteEvent(int eventId, Object eventInfo) {
        eventServiceProxy.dispatchRemoteEvent(eventId, eventInfo);
    }

    @Override
    public void destroy() {eventServiceProxy.destroy();}

    @Override
    public void addChildInterceptor(IEventInterceptor... interceptors) {
        eventServiceProxy.addChildInterceptor(interceptors);
    }

    @Override
    public void removeChildInterceptor(IEventInterceptor... interceptors) {
        eventServiceProxy.removeChildInterceptor(interceptors);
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
    public List<WeakReference> getChildInterceptors() {
        return eventServiceProxy.getChildInterceptors();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object eventInfo) {
        // Returns false for every event unless a subclass overrides it, and the proxy is not
        // asked.
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the proxy down only after the platform onDestroy has run.
        this.destroy();
    }
}
