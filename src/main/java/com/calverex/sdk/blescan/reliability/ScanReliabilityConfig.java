/*
 * The BLE scan reliability settings that the provider hands to the scan code: whether scan health
 * is observed, and the restart arbiter's policies (start-failure timing and circuit, callback start
 * gate, maintenance restarts and their budget) with their delays. The defaults turn observation
 * and every policy on; background maintenance stays off.
 */
package com.calverex.sdk.blescan.reliability;

public final class ScanReliabilityConfig {

    /** How often a running scan session is refreshed in the foreground; OFF never refreshes. */
    public enum SessionVariant {
        OFF(0L),
        THIRTY_MINUTES(30L * 60_000L);

        private final long intervalMs;

        SessionVariant(long intervalMs) {
            this.intervalMs = intervalMs;
        }

        public long getIntervalMs() {
            return intervalMs;
        }
    }

    private final boolean observationEnabled;

    private ScanReliabilityConfig(boolean observationEnabled) {
        this.observationEnabled = observationEnabled;
    }

    public static ScanReliabilityConfig defaults() {
        return new ScanReliabilityConfig(true);
    }

    /** Whether scan health events are tracked and reported. */
    public boolean isObservationEnabled() {
        return observationEnabled;
    }

    public boolean isTimingPolicyEnabled() {
        return true;
    }

    public boolean isCircuitEnforced() {
        return true;
    }

    public boolean isGateEnforced() {
        return true;
    }

    public boolean isMaintenanceEnabled() {
        return true;
    }

    public boolean isNoResultMaintenanceEnabled() {
        return true;
    }

    public boolean isBackgroundMaintenanceEnabled() {
        return false;
    }

    public boolean isMaintenanceBudgetEnforced() {
        return true;
    }

    public SessionVariant getSessionVariant() {
        return SessionVariant.THIRTY_MINUTES;
    }

    /** The platform allows five scan starts per app in 30 seconds. */
    public int getCallbackGateMaxStarts() {
        return 5;
    }

    public long getCallbackGateWindowMs() {
        return 30_000L;
    }

    /** Maintenance restarts of each kind allowed within the budget window. */
    public int getMaintenanceBudgetMaxStarts() {
        return 3;
    }

    public long getMaintenanceBudgetWindowMs() {
        return 10L * 60_000L;
    }

    public long getFastRetryDelayMs() {
        return 1_000L;
    }

    public double getFastRetryJitterRatio() {
        return 0.2d;
    }

    public long getTimeoutRetryDelayMs() {
        return 5_000L;
    }

    public long getStopRetryDelayMs() {
        return 500L;
    }

    public long getInternalErrorRetryDelayMs() {
        return 2_000L;
    }

    public long getInternalErrorCooldownMs() {
        return 30_000L;
    }

    public long getRestartSettleMs() {
        return 500L;
    }

    public long getBluetoothOnSettleMs() {
        return 1_000L;
    }

    public long getCircuitEvidenceWindowMs() {
        return 60_000L;
    }

    public long[] getProbeDelaysMs() {
        return new long[] {30_000L, 60_000L, 120_000L, 300_000L};
    }

    public long[] getNoResultDelaysMs() {
        return new long[] {60_000L, 120_000L, 300_000L};
    }

    public double getNoResultJitterRatio() {
        return 0.1d;
    }
}
