/*
 * Keeps one process-wide, lock-guarded record of foreground state and of the last background
 * switch, on the elapsed-realtime clock. updateForeground records only real changes and dispatches
 * an APP_STATE_CHANGED health event for each; snapshot returns an immutable copy with the
 * background age.
 */
package com.calverex.sdk.blelib.search.reliability;

import android.os.SystemClock;

public final class ScanAppStateTracker {
    public static final long UNKNOWN_AGE_MS = -1L;
    private boolean foreground;
    private boolean known;
    private long lastBackgroundElapsedMs = ScanAppStateTracker.UNKNOWN_AGE_MS;

    public static final class Snapshot {
        private final boolean known;

        private final boolean foreground;

        private final long backgroundTransitionAgeMs;

        public Snapshot(boolean known, boolean foreground, long backgroundTransitionAgeMs) {
            super();
            this.known = known;
            this.foreground = foreground;
            this.backgroundTransitionAgeMs = backgroundTransitionAgeMs;
        }

        public long getBackgroundTransitionAgeMs() {
            return backgroundTransitionAgeMs;
        }

        public boolean isForeground() {
            return foreground;
        }

        public boolean isKnown() {
            return known;
        }

        /**
         * True only when the state is known and a background switch is recorded younger than
         * windowMs; for example, age 500 with window 1000 is true, and age 1000 is false.
         */
        public boolean isWithinBackgroundTransition(final long windowMs) {
            if (known && backgroundTransitionAgeMs >= 0L && backgroundTransitionAgeMs < windowMs) {
                return true;
            }
            return false;
        }
    }

    public static final class Holder {
        private static final ScanAppStateTracker INSTANCE = new ScanAppStateTracker();

        private Holder() {
            super();
        }

        static ScanAppStateTracker instance() {
            return INSTANCE;
        }
    }

    private ScanAppStateTracker() {
    }

    private long ageSinceBackground(final long nowElapsedMs) {
        if (lastBackgroundElapsedMs == ScanAppStateTracker.UNKNOWN_AGE_MS) {
            return ScanAppStateTracker.UNKNOWN_AGE_MS;
        }
        // Clamped at zero, so a now of 900 after a switch at 1000 yields 0 rather than -100.
        return Math.max(0L, nowElapsedMs - lastBackgroundElapsedMs);
    }

    public static ScanAppStateTracker getInstance() {
        return Holder.instance();
    }

    public synchronized Snapshot snapshot() {
        return snapshot(SystemClock.elapsedRealtime());
    }

    public synchronized Snapshot snapshot(final long nowElapsedMs) {
        return new Snapshot(known, foreground, ageSinceBackground(nowElapsedMs));
    }

    public synchronized void updateForeground(final boolean isForeground) {
        updateForeground(isForeground, SystemClock.elapsedRealtime());
    }

    public synchronized void updateForeground(final boolean isForeground, final long usedWhen) {
        // The first call always passes because known starts false, so even an initial foreground
        // report dispatches an event.
        if (known && foreground == isForeground) {
            return;
        }
        known = true;
        foreground = isForeground;
        if (!isForeground) {
            lastBackgroundElapsedMs = usedWhen;
        }
        // On return to foreground the event carries the age since the last background switch,
        // which is -1 if there was none; a switch to background carries 0.
        ScanHealthDispatcher.getInstance().dispatch(ScanHealthEvent
                .builder(ScanEventType.APP_STATE_CHANGED, ScanChannel.CALLBACK_MAIN)
                .eventElapsedMs(usedWhen).foreground(true, isForeground)
                .backgroundTransitionAgeMs(isForeground ? ageSinceBackground(usedWhen) : 0L)
                .build());
    }
}
