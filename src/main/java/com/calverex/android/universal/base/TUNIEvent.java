/*
 * One event that a mini app's plug-in sends to the mini app: its full name ("Module.event") and
 * its data. The page runtime hands it to the channel's listeners and to the mini app's event
 * channel on ThingLiveBus (CallbackDispatcher.getEventChannel).
 */
package com.calverex.android.universal.base;

public class TUNIEvent<T> {
    public String eventName;
    public T data;

    public TUNIEvent(String eventName, T data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public T getData() {
        return data;
    }
}
