/*
 * Static in-memory map from generated ids to Events, shared by the whole process; the receivers
 * look up a URI fragment's state value here to find the original SSO event.
 */
package com.taobao.top.android.comm;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EventStore {
	private static final ConcurrentHashMap events = new ConcurrentHashMap();
	
	public static void deleteEvent(String eventId) {
		events.remove(eventId);
	}
	
	public static Event getEvent(String eventId) {
		return (Event) events.get(eventId);
	}
	
	public static String saveEvent(Event event) {
		if (event == null) {
			throw new IllegalArgumentException("event must not null.");
		}
		String eventId = UUID.randomUUID().toString().replace('-', '\000');
		events.put(eventId, event);
		return eventId;
	}
}
