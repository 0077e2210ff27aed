/*
 * Defines the event types that screens exchange over the greenrobot EventBus. Each nested class
 * wraps a single value (an enable flag, an id, a zone, a zone list, a subscription result list or
 * a message type), and subscribers receive events by matching their class. getInstance returns the
 * process-wide default bus, so posting and subscribing code must both use it for events to arrive.
 */
package com.taobao.tdvideo.eventbus;

import com.taobao.tdvideo.network.model.GameZoneItem;
import com.taobao.tdvideo.network.model.GameZoneSubscribeData;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EventBusHelper {
    public static class NewsViewPagerStatusEvent {
        private boolean mEnableStatus;

        public NewsViewPagerStatusEvent(boolean enable) {
            mEnableStatus = enable;
        }

        public boolean isEnable() {
            return mEnableStatus;
        }
    }

    public static class NewsHasMoreEvent {
        private String id;

        public NewsHasMoreEvent(String id) {
            this.id = id;
        }

        /**
         * @return The id.
         */
        public String getId() {
            return id;
        }
    }

    public static class ZoneListSelectedEvent {
        public GameZoneItem zoneItem;

        public ZoneListSelectedEvent(GameZoneItem zone) {
            zoneItem = zone;
        }
    }

    public static class ZoneAllGameListEvent {
        /**
         * The list is stored as passed, not copied, so the poster and every subscriber share the
         * same list object.
         */
        public List<GameZoneItem> gameZoneListData;

        public ZoneAllGameListEvent(List<GameZoneItem> list) {
            gameZoneListData = list;
        }
    }

    public static class ZoneSubscribedListEvent {
        public List<GameZoneItem> gameZoneListData;

        public ZoneSubscribedListEvent(List<GameZoneItem> list) {
            gameZoneListData = list;
        }
    }

    public static class NotifyZoneListDataChangedEvent {
        public int msgType;

        public NotifyZoneListDataChangedEvent(int type) {
            msgType = type;
        }
    }

    public static class AreaSubscribeResultsEvent {
        public List<GameZoneSubscribeData> resultList;

        public AreaSubscribeResultsEvent(List<GameZoneSubscribeData> list) {
            resultList = list;
        }
    }

    /**
     * EventBus.getDefault creates one bus lazily and returns that same instance on every call.
     */
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
