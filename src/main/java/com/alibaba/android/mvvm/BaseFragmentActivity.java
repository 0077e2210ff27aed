/*
 * Runs the FragmentActivity onCreate through PermissionAspect's around advice, then serves as an
 * IEventService by forwarding every event call to an EventServiceImpl built for this activity.
 * onCreate packs the activity, the saved state and a join point into a closure. When the aspect
 * proceeds, the closure calls onCreateAround, which runs the platform onCreate and then creates
 * the proxy. The event methods and onDestroy all need that proxy, so they may only run after
 * onCreateAround.
 */
package com.alibaba.android.mvvm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.mvvm.event.EventServiceImpl;
import com.alibaba.android.mvvm.event.IEventInterceptor;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.firefly1126.permissionaspect.PermissionAspect;

import java.lang.ref.WeakReference;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseFragmentActivity extends FragmentActivity implements IEventService {
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    /**
     * Null until onCreateAround assigns it, and it stays null if the aspect never runs the
     * closure.
     */
    private IEventService eventServiceProxy;

    static {
        initStaticParts();
    }

    // Builds the join point descriptor of onCreate handed to PermissionAspect
    private static void initStaticParts() {
        Factory factory = new Factory("BaseFragmentActivity.java", BaseFragmentActivity.class);
        // Built once per class in the static initializer, before any instance can reach onCreate.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.alibaba.android.mvvm.BaseFragmentActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 25);
    }

    // onCreate runs through PermissionAspect, which proceeds into onCreateAround
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The activity is both the this and the target of the join point, and the bundle is
            // its only argument.
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The order must match the casts in BaseFragmentActivity$AjcClosure1.run: activity,
            // bundle, join point.
            Object[] args = {this, savedInstanceState, point};
            aspect.aroundActivityOnCreate(new BaseFragmentActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect or onCreateAround throws leaves onCreate unchanged, checked
            // exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    static final void onCreateAround(BaseFragmentActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The platform onCreate runs while the proxy is still null, so nothing it triggers may
        // call the event methods.
        activity.superOnCreate(savedInstanceState);
        activity.eventServiceProxy = new EventServiceImpl(activity);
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
    public void dispatchRemoteEvent(int eventId, Object eventInfo) {
        eventServiceProxy.dispatchRemoteEvent(eventId, eventInfo);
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
    public List<WeakReference> getChildInterceptors() {
        return eventServiceProxy.getChildInterceptors();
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
    public boolean onInterceptEvent(int eventId, Object eventInfo) {
        // Returns false for every event unless a subclass overrides it, and the proxy is not
        // asked.
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroy();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable propagates as it
        // is. The caller infers T as RuntimeException.
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateAround a way to reach FragmentActivity.onCreate, since super calls
     * are only allowed inside instance code of this class.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
