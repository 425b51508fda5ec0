/*
 * The BLE scan reliability settings that the provider hands to the scan code. The defaults turn
 * scan health observation on.
 */
package com.calverex.sdk.blescan.reliability;

public final class ScanReliabilityConfig {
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
}
