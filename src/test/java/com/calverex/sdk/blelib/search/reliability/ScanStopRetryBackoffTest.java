/*
 * Checks that a fresh stop-retry backoff hands out its default delays of 100, 500 and 2000 ms in
 * that order and then returns -1 once no retries are left.
 */
package com.calverex.sdk.blelib.search.reliability;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScanStopRetryBackoffTest {

    @Test
    public void handsOutDefaultDelaysThenExhausts() {
        ScanStopRetryBackoff backoff = new ScanStopRetryBackoff();
        assertEquals(100L, backoff.nextDelayMs());
        assertEquals(500L, backoff.nextDelayMs());
        assertEquals(2000L, backoff.nextDelayMs());
        assertEquals(-1L, backoff.nextDelayMs());
    }
}
