/*
 * How many maintenance restarts the arbiter may make: no-result restarts and session refreshes
 * each have their own window (the config's maximum starts per budget window). A kind whose
 * maximum is zero is disabled and never allowed.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

public final class MaintenanceBudget {

    public static final class Decision {
        private final boolean allowed;
        private final boolean disabled;
        private final long nextAllowedElapsedMs;

        Decision(boolean allowed, boolean disabled, long nextAllowedElapsedMs) {
            this.allowed = allowed;
            this.disabled = disabled;
            this.nextAllowedElapsedMs = nextAllowedElapsedMs;
        }

        public boolean isAllowed() {
            return allowed;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public long getNextAllowedElapsedMs() {
            return nextAllowedElapsedMs;
        }
    }

    /** No-result restarts; null when disabled. */
    private final CallbackStartGate general;
    /** Session refreshes; null when disabled. */
    private final CallbackStartGate session;

    public MaintenanceBudget(ScanReliabilityConfig config) {
        int maxStarts = config.getMaintenanceBudgetMaxStarts();
        long windowMs = config.getMaintenanceBudgetWindowMs();
        general = maxStarts > 0 ? new CallbackStartGate(maxStarts, windowMs) : null;
        session = maxStarts > 0 ? new CallbackStartGate(maxStarts, windowMs) : null;
    }

    public int generalUsage(long nowElapsedMs) {
        return general == null ? 0 : general.size(nowElapsedMs);
    }

    public int sessionUsage(long nowElapsedMs) {
        return session == null ? 0 : session.size(nowElapsedMs);
    }

    /** Whether a restart of this kind may run now, without using the budget. */
    public Decision inspect(ScanStartReason reason, long nowElapsedMs) {
        CallbackStartGate gate = gateFor(reason);
        if (gate == null) {
            return new Decision(false, true, Long.MAX_VALUE);
        }
        CallbackStartGate.Decision decision = gate.inspect(nowElapsedMs);
        return new Decision(decision.isAllowed(), false, decision.getNextAllowedElapsedMs());
    }

    /** As inspect; an allowed restart is counted. */
    public Decision tryAcquire(ScanStartReason reason, long nowElapsedMs) {
        CallbackStartGate gate = gateFor(reason);
        if (gate == null) {
            return new Decision(false, true, Long.MAX_VALUE);
        }
        CallbackStartGate.Decision decision = gate.tryAcquire(nowElapsedMs, true);
        return new Decision(decision.isAllowed(), false, decision.getNextAllowedElapsedMs());
    }

    private CallbackStartGate gateFor(ScanStartReason reason) {
        return reason == ScanStartReason.SESSION_REFRESH ? session : general;
    }
}
