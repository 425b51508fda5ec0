/*
 * Stand-in for the Matter controller SDK's read report: a Cluster and what it holds.
 */
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class ClusterState {
    private final Map<Long, AttributeState> states = new HashMap<>();

    public Map<Long, AttributeState> getAttributeStates() {
        return states;
    }
}
