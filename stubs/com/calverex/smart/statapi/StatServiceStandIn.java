/*
 * Stand-in for the analytics service, whose collecting server can't be had: it keeps each
 * reported event (id and parameters) in memory, in order, and logs it.
 */
package com.calverex.smart.statapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatServiceStandIn extends StatService {
    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, ?> params) {
            this.id = id;
            this.params = params == null ? Collections.emptyMap() : new LinkedHashMap<>(params);
        }
    }

    private final List<Event> events = new ArrayList<>();

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private synchronized void add(String eventId, Map<String, ?> params) {
        events.add(new Event(eventId, params));
        Log.d("StatService", eventId + " " + params);
    }

    @Override
    public void A2(String eventId, Map<String, Object> params) {
        add(eventId, params);
    }

    @Override
    public void z2(String eventId, Map<String, String> params) {
        add(eventId, params);
    }

    @Override
    public void event(String eventId, Map<String, String> params) {
        add(eventId, params);
    }

    @Override
    public void reportEvent(String eventId) {
        add(eventId, null);
    }

    @Override
    public void reportEventWithParams(String eventId, Map<String, Object> params) {
        add(eventId, params);
    }
}
