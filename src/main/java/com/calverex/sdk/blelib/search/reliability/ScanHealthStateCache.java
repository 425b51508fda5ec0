/*
 * The latest scan health events of each channel, oldest first, as ScanHealthDispatcher records
 * them on the main thread. Each channel keeps its last MAX_EVENTS events; snapshot returns a copy.
 */
package com.calverex.sdk.blelib.search.reliability;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class ScanHealthStateCache {
    static final int MAX_EVENTS = 16;

    private final Map<ScanChannel, ArrayDeque<ScanHealthEvent>> events =
            new EnumMap<ScanChannel, ArrayDeque<ScanHealthEvent>>(ScanChannel.class);

    synchronized void record(ScanHealthEvent event) {
        if (event.getChannel() == null) {
            return;
        }
        ArrayDeque<ScanHealthEvent> channelEvents = events.get(event.getChannel());
        if (channelEvents == null) {
            channelEvents = new ArrayDeque<ScanHealthEvent>();
            events.put(event.getChannel(), channelEvents);
        }
        channelEvents.addLast(event);
        if (channelEvents.size() > MAX_EVENTS) {
            channelEvents.removeFirst();
        }
    }

    synchronized List<ScanHealthEvent> snapshot(ScanChannel channel) {
        ArrayDeque<ScanHealthEvent> channelEvents = events.get(channel);
        return channelEvents == null ? new ArrayList<ScanHealthEvent>()
                : new ArrayList<ScanHealthEvent>(channelEvents);
    }
}
