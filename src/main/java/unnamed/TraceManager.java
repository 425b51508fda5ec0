/*
 * The trace id that ties the reports of one visit to the camera panel together.
 */
package unnamed;

import java.util.UUID;

public final class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();

    public final String traceId = UUID.randomUUID().toString();

    public static TraceManager getInstance() {
        return INSTANCE;
    }
}
