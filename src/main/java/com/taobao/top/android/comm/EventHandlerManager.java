/*
 * Process-wide singleton registry holding one EventHandler per Event$Type; registering a type
 * again replaces the earlier handler.
 */
package com.taobao.top.android.comm;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class EventHandlerManager {
	private static EventHandlerManager instance = new EventHandlerManager();

	private ConcurrentHashMap handlers = new ConcurrentHashMap();

	private EventHandlerManager() {
	}

	public static EventHandlerManager getInstance() {
		return instance;
	}

	/**
	 * A null event, or a type with no registered handler, is dropped without notice; the handler
	 * runs on the caller's thread.
	 */
	public void dispatchEvent(Context context, Event event) {
		if (event == null)
			return;

		EventHandler handler = (EventHandler) handlers.get(event.getType());
		if (handler != null) {
			handler.handle(context, event);
		}
	}

	public void registerEventHandler(Event$Type eventType, EventHandler handler) {
		if (eventType == null)
			throw new IllegalArgumentException("eventType must not null");

		if (handler == null)
			throw new IllegalArgumentException("handler must not null");

		handlers.put(eventType, handler);
	}
}
