/*
 * Parses first-screen seed snapshot events. A non-empty data object gives a Seed that carries the
 * route and a seed map without the envelope's pageId. An empty data object gives Discarded.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.selfrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelfRenderSeedEventsTest {
    /**
     * The prefix stops right after the data key, so each test appends its data object and the
     * closing brace.
     */
    private static final String EVENT = "{\"$eventName\":\"lynx.firstScreenSeedSnapshot\",\"pageId\":\"p1\",\"route\":\"/a\",\"data\":";

    @Test
    public void seedKeepsRouteAndDataAndDiscardsEmptyData() {
        SelfRenderSeedEvents.SnapshotResult result = SelfRenderSeedEvents.INSTANCE.parse(EVENT + "{\"x\":1}}");
        assertTrue(result instanceof SelfRenderSeedEvents.SnapshotResult.Seed);
        SelfRenderSeedEvents.SnapshotResult.Seed seed = (SelfRenderSeedEvents.SnapshotResult.Seed) result;
        assertEquals("/a", seed.getRoute());
        assertFalse(seed.getSeed().containsKey("pageId"));
        assertTrue(SelfRenderSeedEvents.INSTANCE.parse(EVENT + "{}}") instanceof SelfRenderSeedEvents.SnapshotResult.Discarded);
    }
}
