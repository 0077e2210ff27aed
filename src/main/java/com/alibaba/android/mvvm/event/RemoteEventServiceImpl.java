/*
 * Bridges an event service to the process-wide default EventBus. dispatchRemoteEvent posts a
 * SimpleEvent, and onEvent, which runs on the main thread, passes events with registered ids to
 * the service's onInterceptEvent. The instance subscribes when the first id is registered and
 * unsubscribes when the id set is emptied or cleared, so each register needs a matching
 * unregister.
 */
package com.alibaba.android.mvvm.event;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteEventServiceImpl implements IRemoteEventService {

    IEventService mEventService;
    /**
     * Null means not subscribed to the bus, and non-null means subscribed. The two states change
     * together.
     */
    private Set<Integer> mEventIds;

    public RemoteEventServiceImpl(IEventService eventService) {
        mEventService = eventService;
    }

    //注册remote后开启订阅，需要有相应的反注册动作
    @Override
    public void registerRemoteEvent(int... eventIds) {
        if (null == eventIds || eventIds.length == 0) {
            return;
        }
        // Registering 1 and then 1 and 2 subscribes only once, and the set ends as {1, 2}.
        if (mEventIds == null) {
            mEventIds = new HashSet<Integer>();
            EventBus.getDefault().register(this);
        }
        for (int item : eventIds) {
            mEventIds.add(item);
        }
    }

    @Override
    public void unregisterRemoteEvent(int... eventIds) {
        // A null array unsubscribes entirely. Because the set becomes null, the next block is
        // skipped.
        if (null == eventIds && null != mEventIds) {
            mEventIds.clear();
            mEventIds = null;
            EventBus.getDefault().unregister(this);
        }
        if (null != mEventIds) {
            for (int id : eventIds) {
                mEventIds.remove(id);
            }
            // Removing the last id also unsubscribes; for example, register(3) followed by
            // unregister(3).
            if (mEventIds.size() == 0) {
                mEventIds = null;
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void dispatchRemoteEvent(int eventId, Object params) {
        SimpleEvent event = new SimpleEvent(eventId, params);
        EventBus.getDefault().post(event);
    }

    //注意：只接受注册过的eventId
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        if (null != mEventIds && mEventIds.contains(event.getEventId())) {
            // 本地消耗掉事件后，取消继续派发
            if (mEventService.onInterceptEvent(event.getEventId(), event.getData())) {
                // Cancelling stops later subscribers from receiving an event that this service
                // consumed.
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }
}
