/*
 * Checks how the static config provider delivers updates to listeners. Registering returns a
 * snapshot at the current revision, and an update issued from inside a listener callback is
 * delivered after that callback returns, with no deadlock.
 */
package com.calverex.sdk.blescan.reliability;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScanReliabilityConfigProviderTest {

    @Test
    public void nestedUpdateIsDeliveredAfterTheCurrentOneWithoutDeadlock() {
        // Revisions are read relative to this starting value because the provider is static and
        // other tests may already have advanced it.
        long start = ScanReliabilityConfigProvider.getRevision();
        List<Long> seen = new ArrayList<>();
        ScanReliabilityConfigProvider.Listener listener = (config, revision) -> {
            seen.add(revision - start);
            // Only the first delivery issues a nested update, so the nesting goes one level deep.
            if (revision - start == 1) {
                ScanReliabilityConfigProvider.update(ScanReliabilityConfig.defaults());
            }
        };
        ScanReliabilityConfigProvider.Snapshot snapshot =
                ScanReliabilityConfigProvider.registerListenerAndGetSnapshot(listener);
        ScanReliabilityConfigProvider.update(ScanReliabilityConfig.defaults());
        ScanReliabilityConfigProvider.unregisterListener(listener);
        assertEquals(start, snapshot.getRevision());
        // Revision 1 is the outer update and revision 2 the nested one, delivered one after the
        // other.
        assertEquals(List.of(1L, 2L), seen);
    }
}
