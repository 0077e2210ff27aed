/*
 * Keeps a registry of Weex events per target string, builds WeexEvent objects from fastjson
 * objects, posts events on the default EventBus and decides whether an incoming event matches the
 * registry. addEvent appends to the list stored for a target, and removeEvents drops that list.
 * matchEvent reads the same static map, so all three lock on the map itself. addEvent and
 * createEvent both read name and type from the JSON's name and type fields through getEventName
 * and getEventType.
 */
package com.taobao.tdvideo.core.aliweex.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WeexEventManager {
    private static WeexEventManager instance;
    /**
     * Static and shared by every instance; the shown code changes the map and its lists only while
     * holding the map's own monitor.
     */
    private static final Map<String, List<WeexEvent>> eventsByTarget = new HashMap<>();

    public static WeexEventManager getInstance() {
        if (instance == null) {
            instance = new WeexEventManager();
        }
        return instance;
    }

    /**
     * A repeated call with the same target and JSON appends another WeexEvent rather than
     * replacing one; a null JSON leaves the map untouched.
     */
    public synchronized void addEvent(String target, JSONObject weexEvent) {
        synchronized (eventsByTarget) {
        if (weexEvent != null) {
            List<WeexEvent> events = null;
            if(!eventsByTarget.containsKey(target)) {
                events = new ArrayList<>();
            } else {
                events = eventsByTarget.get(target);
            }
            WeexEvent e = new WeexEvent();
            e.setTarget(target);
            e.setName(getEventName(weexEvent));
            e.setType(getEventType(weexEvent));
            events.add(e);
            eventsByTarget.put(target, events);
        }
        }
    }

    public synchronized void removeEvents(String target) {
        synchronized (eventsByTarget) { eventsByTarget.remove(target); }
    }

    public void postEvent(WeexEvent event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Builds the event the same way addEvent does but registers nothing; returns null for null
     * JSON.
     */
    public static WeexEvent createEvent(String target, JSONObject weexEvent) {
        WeexEvent event = null;
        if (weexEvent != null) {
            event = new WeexEvent();
            event.setTarget(target);
            event.setName(getEventName(weexEvent));
            event.setType(getEventType(weexEvent));
        }
        return event;
    }

    public static int getEventType(JSONObject weexEvent) {
        if (weexEvent != null) {
            try {
                // fastjson returns 0 when the type field is missing, which matchEvent treats as
                // the target-match case; a value it cannot convert throws and falls through to -1.
                return weexEvent.getIntValue("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static String getEventName(JSONObject weexEvent) {
        String eventName = "";
        if (weexEvent != null) {
            // getString can still return null when name is absent, so callers cannot rely on a
            // non-null result.
            eventName = weexEvent.getString("name");
        }
        return eventName;
    }

    public static boolean matchEvent(String target, WeexEvent event) {
        boolean isMatch = false;
        if (target != null && event != null) {
            // Hook events bypass the registry: they match only when their own target equals the
            // argument and their type is 0.
            if(event.isHook()) {
                if(target.equals(event.getTarget())) {
                    if(event.getType() == 0) {
                        return true;
                    }
                }
            } else {
                synchronized (eventsByTarget) {
                List<WeexEvent> emitEvents = eventsByTarget.get(target);
                // Nothing resets isMatch inside the loop, so one matching registered event is
                // enough; with no list or an empty list the result is false for every type.
                if(emitEvents!= null && emitEvents.size() > 0) {
                    for (WeexEvent e : emitEvents) {
                        // types 1 and 2 always match, 3 matches by name, 0 matches by target
                        if (1 == event.getType() || 2 == event.getType()) {
                            isMatch = true;
                        } else if (3 == event.getType()) {
                            if(e != null && e.getName() != null && e.getName().equals(event.getName())) {
                                isMatch = true;
                            }
                        } else if(event.getType() == 0){
                            if(e.getTarget().equals(target)){
                                isMatch = true;
                            }
                        }
                        LogUtils.debugWithCaller(e.toString());
                    }
                }
                }
            }
        }
        return isMatch;
    }
}
