/*
 * Implements a tree of event services linked by weak references. Each node forwards to an owner
 * service, keeps weak links to child services and interceptors, and may have a parent. A local
 * event is first offered down the subtree: children go before the node's own interceptors and
 * owner. If no handler returned true, the event then goes upward to the siblings, the parent's
 * interceptors, the parent and so on toward the root. Remote events are passed to a lazily created
 * RemoteEventServiceImpl built on the owner.
 */
package com.alibaba.android.mvvm.event;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventServiceImpl implements IEventService {

    //For Downward and Upward
    protected IEventService mProxyService;

    //For Downward
    protected List<WeakReference> mProxyChildServiceRefs;

    //For Upward
    protected ILocalEventService mProxyParentService;

    //For Interceptors
    protected List<WeakReference> mChildInterceptorRefs;

    //for remote
    protected IRemoteEventService mRemoteEventService;

    public EventServiceImpl(IEventService owner) {
        this.mProxyService = owner;
    }

    public EventServiceImpl(IEventService owner, ILocalEventService parentService) {
        this.mProxyService = owner;
        if (parentService != null) {
            mProxyParentService = parentService;
            // The owner, not this helper, is registered with the parent, so the sibling walk in
            // dispatchRecurseUpward compares entries against mProxyService.
            mProxyParentService.addChildService(mProxyService);
        }
    }

    @Override
    public void addChildService(ILocalEventService cs) {
        if (mProxyChildServiceRefs == null) {
            mProxyChildServiceRefs = new CopyOnWriteArrayList<WeakReference>();
        }
        // Duplicates are not checked. Adding the same service twice stores two refs, and
        // removeChildService removes only the first match.
        mProxyChildServiceRefs.add(new WeakReference(cs));
    }

    @Override
    public List<WeakReference> getChildServices() {
        return mProxyChildServiceRefs;
    }

    @Override
    public void removeChildService(ILocalEventService cs) {
        if (mProxyChildServiceRefs == null) {
            return;
        }
        for (WeakReference item : mProxyChildServiceRefs) {
            if (item != null && item.get() == cs) {
                // The for-each walks a copy-on-write snapshot, so removing inside it is allowed;
                // break stops after the first match.
                mProxyChildServiceRefs.remove(item);
                break;
            }
        }
    }

    //派发事件: 先向下递归，未被消耗再向上递归
    @Override
    public boolean dispatchLocalEvent(int eventId, Object params) {
        // For example, with root R, children A and B, and an event sent on A, the order is A's
        // subtree, then B's subtree, then R's interceptors, then R itself, then R's ancestors.
        if (dispatchRecurseDownward(eventId, params)) {
            return true;
        } else if (dispatchRecurseUpward(eventId, params)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchRecurseDownward(int eventId, Object params) {
        if (mProxyChildServiceRefs != null) {
            for (WeakReference item : mProxyChildServiceRefs) {
                // Depth-first: each child recurses into its own children before its own
                // interceptors, so the deepest descendants see the event first. The first true
                // stops the walk.
                if (item != null && item.get() != null && ((ILocalEventService) item.get()).dispatchRecurseDownward(eventId, params)) {
                    return true;
                }
            }
        }
        // This node's interceptors and owner are asked only after every child declined.
        return onInterceptEvent(eventId, params);
    }

    @Override
    public boolean dispatchRecurseUpward(int eventId, Object params) {
        if (mProxyParentService == null) {
            return false;
        } else {

            List<WeakReference> prj = mProxyParentService.getChildServices();
            for (WeakReference item : prj) {
                if (item == null || item.get() == null) {
                    continue;
                } else if (item.get() == mProxyService) {
                    continue;
                } else if (((ILocalEventService) item.get()).dispatchRecurseDownward(eventId, params)) {
                    return true;
                }
            }

            List<WeakReference> interceptors = mProxyParentService.getChildInterceptors();
            if (interceptors != null) {
                for (WeakReference item : interceptors) {
                    if (item == null || item.get() == null) {
                        continue;
                    } else if (((IEventInterceptor) item.get()).onInterceptEvent(eventId, params)) {
                        return true;
                    }
                }
            }

            // After its interceptors, the parent's own handler is asked. If it also declines, the
            // same walk repeats one level up, and it ends with false at a node that has no parent.
            if (mProxyParentService.onInterceptEvent(eventId, params)) {
                return true;
            }
            return mProxyParentService.dispatchRecurseUpward(eventId, params);
        }
    }

    @Override
    public void addChildInterceptor(IEventInterceptor... interceptor) {
        if (mChildInterceptorRefs == null) {
            mChildInterceptorRefs = new CopyOnWriteArrayList<WeakReference>();
        }
        for (IEventInterceptor item : interceptor) {
            // Held weakly: the caller must keep its own reference, or a collected interceptor is
            // skipped without notice.
            mChildInterceptorRefs.add(new WeakReference(item));
        }
    }

    @Override
    public void removeChildInterceptor(IEventInterceptor... interceptor) {
        if (mChildInterceptorRefs == null) {
            return;
        }
        // An explicit null clears every interceptor. An empty varargs call removes none.
        if (interceptor == null) {
            mChildInterceptorRefs.clear();
            return;
        }
        for (IEventInterceptor item : interceptor) {
            for (WeakReference ref : mChildInterceptorRefs) {
                if (ref != null && ref.get() == item) {
                    mChildInterceptorRefs.remove(ref);
                    break;
                }
            }
        }
    }

    @Override
    public List<WeakReference> getChildInterceptors() {
        return mChildInterceptorRefs;
    }

    @Override
    public boolean onInterceptEvent(int event, Object params) {
        if (mChildInterceptorRefs != null) {
            for (WeakReference item : mChildInterceptorRefs) {
                // Interceptors are asked in the order they were added, before the owner.
                if (item != null && item.get() != null && ((IEventInterceptor) item.get()).onInterceptEvent(event, params)) {
                    return true;
                }
            }
        }
        return mProxyService.onInterceptEvent(event, params);
    }

    @Override
    public void registerRemoteEvent(int... eventIds) {
        if (mRemoteEventService == null) {
            // Created on first use, so the EventBus subscription exists only once remote ids are
            // registered.
            mRemoteEventService = new RemoteEventServiceImpl(mProxyService);
        }
        mRemoteEventService.registerRemoteEvent(eventIds);
    }

    @Override
    public void unregisterRemoteEvent(int... eventIds) {
        if (null != mRemoteEventService) {
            mRemoteEventService.unregisterRemoteEvent(eventIds);
        }
    }

    @Override
    public void dispatchRemoteEvent(int eventId, Object params) {
        if (mRemoteEventService == null) {
            // Posting needs no registered ids, so dispatch alone also creates the remote service.
            mRemoteEventService = new RemoteEventServiceImpl(mProxyService);
        }
        mRemoteEventService.dispatchRemoteEvent(eventId, params);
    }

    @Override
    public void destroy() {
        if (mProxyChildServiceRefs != null) {
            // Children are only unlinked here, not destroyed, and the interceptor list is kept.
            mProxyChildServiceRefs.clear();
        }
        if (mProxyParentService != null) {
            mProxyParentService.removeChildService(mProxyService);
        }
        if (mRemoteEventService != null) {
            // A null array drops every registered id and unsubscribes from the EventBus.
            mRemoteEventService.unregisterRemoteEvent(null);
        }
    }
}
