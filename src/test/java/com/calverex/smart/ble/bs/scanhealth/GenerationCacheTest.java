/*
 * Checks GenerationCache stamps. No stamp is issued before activate, and activate starts
 * generation 1. A newer stamp for a key makes older ones invalid, and invalidate stops even the
 * newest stamp from running its action.
 */
package com.calverex.smart.ble.bs.scanhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GenerationCacheTest {

    @Test
    public void stampsAreValidOnlyForTheLatestVersionOfTheCurrentGeneration() {
        GenerationCache<String> cache = new GenerationCache<>();
        assertNull(cache.stamp("k"));
        assertEquals(1L, cache.activate());
        GenerationCache.Stamp<String> first = cache.stamp("k");
        GenerationCache.Stamp<String> second = cache.stamp("k");
        assertFalse(cache.isValid(first));
        // A one-element array lets the lambdas count runs; the final 1 shows only the call before
        // invalidate ran.
        int[] runs = {0};
        assertTrue(cache.runIfValid(second, () -> runs[0]++));
        cache.invalidate();
        assertFalse(cache.runIfValid(second, () -> runs[0]++));
        assertEquals(1, runs[0]);
    }
}
