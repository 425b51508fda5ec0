/*
 * The monotonic clock of the scan reliability code: elapsed realtime in milliseconds, the time
 * base of every restart, probe and budget instant.
 */
package com.calverex.sdk.blescan.reliability;

import android.os.SystemClock;

public interface ScanReliabilityClock {
    long elapsedRealtime();

    /** The system's elapsed realtime since boot. */
    static ScanReliabilityClock system() {
        return SystemClock::elapsedRealtime;
    }
}
