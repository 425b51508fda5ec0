/*
 * Stand-in for the Matter controller SDK's read report: a Endpoint and what it holds.
 */
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class EndpointState {
    private final Map<Long, ClusterState> states = new HashMap<>();

    public Map<Long, ClusterState> getClusterStates() {
        return states;
    }
}
