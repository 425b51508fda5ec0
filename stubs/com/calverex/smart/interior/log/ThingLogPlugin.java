/*
 * Stand-in for the SDK's log plugin, which uploads analytics events to the cloud: no analytics
 * server can be had here, so each event is written to the log and the last ones are kept in
 * memory, newest last.
 */
package com.calverex.smart.interior.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ThingLogPlugin implements IThingLogPlugin {
    private static final int MAX_EVENTS = 64;

    private final LinkedList<Map<String, Object>> events = new LinkedList<>();

    @Override
    public synchronized void event(String eventId, Map<String, Object> data) {
        Map<String, Object> event = new HashMap<>(data);
        event.put("eventId", eventId);
        events.addLast(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        Log.i("ThingLogPlugin", eventId + " " + data);
    }

    /** The events received so far, oldest first, each with its id under "eventId". */
    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<>(events);
    }
}
