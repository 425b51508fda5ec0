/*
 * Switches scan-health evaluation on and off according to timestamped updates, and forwards events
 * and requests to a ScanHealthEngine. update drops any call whose stampMs is older than the last
 * accepted one. On an off-to-on transition it builds a fresh engine, replays the supplied events
 * into it and only then publishes it. evaluate consults the engine only while enabled, whereas
 * handleRequest always uses whichever engine is current. reset returns the fields to the state the
 * constructor leaves, and SyncResult2 tells the caller whether an update took effect, the
 * resulting on/off state and any results produced by the replay.
 */
package com.calverex.smart.ble.bs.scanhealth;

import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.bluetooth.ScanHealthEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ScanHealthRequest;
import unnamed.ScanHealthResponse;
import unnamed.ScanHealthResult;
import unnamed.Tracer;

public final class ScanHealthController {
    /**
     * Replaced wholesale, never mutated here. Being volatile, it guarantees that a thread which
     * sees enabled become true also sees the engine assigned just before.
     */
    public volatile ScanHealthEngine engine;
    /**
     * Written after engine in update and read before engine in evaluate, which is the ordering the
     * two volatile fields rely on.
     */
    public volatile boolean enabled;
    /**
     * Stamp of the newest accepted update. Long.MIN_VALUE means none yet, so the first update is
     * accepted whatever its stampMs.
     */
    public long lastTimestamp = Long.MIN_VALUE;
    private long stopRequestExpireTimeoutMs;

    public ScanHealthController(long defaultStopRequestExpireTimeoutMs) {
        // enabled is left false here, so evaluation stays off until an update arrives with enable
        // true.
        this.stopRequestExpireTimeoutMs = defaultStopRequestExpireTimeoutMs;
        this.engine = new ScanHealthEngine(defaultStopRequestExpireTimeoutMs);
    }

    public SyncResult2 update(boolean enable, long stampMs, List<ScanHealthEvent> events,
                              long engineNow) {
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        // Strictly older stamps are refused and leave all state, including lastTimestamp,
        // unchanged; an equal stamp passes. Example: after an accepted update at 100, a call at 90
        // is rejected with the current enabled value, while a call at 100 goes on.
        if (stampMs < lastTimestamp) return SyncResult2.rejected(enabled);
        lastTimestamp = stampMs;

        // Turning off keeps the existing engine object and changes only enabled, so handleRequest
        // still reaches the old engine.
        if (!enable) {
            enabled = false;
            return SyncResult2.accepted(false, Collections.<ScanHealthResult>emptyList());
        }
        // An enable request while already enabled is accepted but does nothing: its events are
        // ignored and the running engine keeps its state.
        if (enabled) return SyncResult2.accepted(true, Collections.<ScanHealthResult>emptyList());

        // The new engine is built with the configured timeout and filled before it becomes visible. Meanwhile
        // evaluate keeps returning null, because enabled is still false.
        ScanHealthEngine fresh = new ScanHealthEngine(stopRequestExpireTimeoutMs);
        List<ScanHealthResult> initial = new ArrayList<>();
        // A null events list is treated as empty. Null results from the engine are dropped, so
        // initial may be shorter than events.
        if (events != null) {
            for (ScanHealthEvent e : events) {
                ScanHealthResult r = fresh.evaluate(e, engineNow);
                if (r != null) initial.add(r);
            }
        }
        // engine must be assigned before enabled is set. Reversing the two would let evaluate see
        // enabled true while still reading the engine being replaced.
        engine = fresh;
        enabled = true;
        return SyncResult2.accepted(true, initial);
    }

    public ScanHealthResponse handleRequest(ScanHealthRequest req, long now) {
        // Goes to the current engine regardless of enabled, so requests are still answered while
        // evaluation is off.
        ScanHealthResponse response = engine.handleRequest(req, now);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        return response;
    }

    public ScanHealthResult evaluate(ScanHealthEvent event, long now) {
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        // A null result means either that evaluation is disabled or that the engine itself
        // returned null. Callers cannot tell these apart from the result alone.
        ScanHealthResult result = enabled ? engine.evaluate(event, now) : null;
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        return result;
    }

    public void reset(long defaultStopRequestExpireTimeoutMs) {
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        // Clearing enabled first makes evaluate return null before the engine is swapped out.
        enabled = false;
        stopRequestExpireTimeoutMs = defaultStopRequestExpireTimeoutMs;
        engine = new ScanHealthEngine(defaultStopRequestExpireTimeoutMs);
        // Back to Long.MIN_VALUE, so the next update is accepted even if its stampMs is older than
        // any accepted before the reset.
        lastTimestamp = Long.MIN_VALUE;
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
    }

    public boolean isEnabled() { return enabled; }

    /**
     * Outcome of update. accepted false means the call was dropped as stale, and enabled is the
     * on/off state after the call. events holds the results of the replay on an off-to-on switch
     * and is empty otherwise.
     */
    public static final class SyncResult2 {
        public final boolean accepted;
        public final boolean enabled;
        public final List<ScanHealthResult> events;

        public SyncResult2(boolean accepted, boolean enabled, List<ScanHealthResult> events) {
            this.accepted = accepted; this.enabled = enabled; this.events = events;
        }

        public static SyncResult2 rejected(boolean enabled) {
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.touch(0);
            Tracer.touch(0);
            Tracer.tick();
            Tracer.touch(0);
            Tracer.tick();
            // A rejected result carries the enabled value it is given, which update passes as the
            // unchanged current state. Its list comes from Collections.emptyList and cannot be
            // modified.
            return new SyncResult2(false, enabled, Collections.<ScanHealthResult>emptyList());
        }

        public static SyncResult2 accepted(boolean enabled, List<ScanHealthResult> events) {
            // The list is stored as given. update passes either an immutable empty list or the
            // ArrayList it has just filled.
            return new SyncResult2(true, enabled, events);
        }

        public List<ScanHealthResult> getEvents() { return events; }
        public boolean getEnabled() { return enabled; }
        public boolean getAccepted() { return accepted; }
    }
}
