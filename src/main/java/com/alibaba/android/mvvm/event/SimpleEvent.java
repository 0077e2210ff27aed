/*
 * Pairs an integer event id with an arbitrary payload; both are set only in the constructor.
 */
package com.alibaba.android.mvvm.event;

public class SimpleEvent {

    private int eventId;
    /**
     * May be null, since the constructor stores it unchecked.
     */
    private Object data;

    public SimpleEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getData() {
        return data;
    }
}
