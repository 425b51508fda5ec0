/*
 * Delays between retries of a scan stop that failed: 100 ms, 500 ms, then every 2 s while the stop
 * keeps failing (a failed stop blocks every new start). reset starts over once the attempt is
 * released.
 */
package com.calverex.sdk.blescan.reliability;

public final class StopFailureBackoff {
    private static final long[] DELAYS_MS = {100L, 500L, 2_000L};

    private int index;

    public long nextDelayMs() {
        long delay = DELAYS_MS[Math.min(index, DELAYS_MS.length - 1)];
        if (index < DELAYS_MS.length) {
            index++;
        }
        return delay;
    }

    public void reset() {
        index = 0;
    }
}
