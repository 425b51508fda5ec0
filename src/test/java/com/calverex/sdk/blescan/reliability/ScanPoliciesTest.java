/*
 * Exercises two policies directly. The no-result backoff walks a delay table, stays on the table's
 * last entry and adds jitter drawn from a supplied random source. The callback start gate counts
 * starts in a time window and can report that it would limit a start without enforcing it.
 */
package com.calverex.sdk.blescan.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The small scan policies that the restart arbiter rests on. */
public class ScanPoliciesTest {

    @Test
    public void noResultBackoffStaysOnLastEntryUntilReset() {
        // Zero jitter makes each delay exactly a table entry.
        NoResultBackoff backoff = new NoResultBackoff(new long[] {1000L, 2000L}, 0d);
        backoff.advance();
        backoff.advance();
        // Three advances on a two-entry table leave the backoff on 2000 rather than running past
        // the end.
        backoff.advance();
        assertEquals(2000L, backoff.currentDelayMs(null));
        backoff.reset();
        assertEquals(1000L, backoff.currentDelayMs(null));
        // With jitter 0.2 and a random value of 0.5, the 1000 ms entry becomes 1100 ms, 10% above
        // the entry.
        assertEquals(1100L, new NoResultBackoff(new long[] {1000L}, 0.2d).currentDelayMs(() -> 0.5d));
    }

    @Test
    public void startGateLimitsStartsInWindow() {
        // The gate allows two starts per 1000 ms window.
        CallbackStartGate gate = new CallbackStartGate(2, 1000L);
        assertTrue(gate.tryAcquire(0L, true).isAllowed());
        assertTrue(gate.tryAcquire(10L, true).isAllowed());
        CallbackStartGate.Decision denied = gate.tryAcquire(20L, true);
        assertFalse(denied.isAllowed());
        // The oldest start in the window was at 0 ms, so the next start is allowed at 0 + 1000 =
        // 1000 ms.
        assertEquals(1000L, denied.getNextAllowedElapsedMs());
        // With enforcement off, the same start passes but is still counted and flagged as one the
        // limit would stop, making three starts in the window.
        CallbackStartGate.Decision unenforced = gate.tryAcquire(20L, false);
        assertTrue(unenforced.isAllowed());
        assertTrue(unenforced.wouldLimit());
        assertEquals(3, unenforced.getStartsInWindow());
    }
}
