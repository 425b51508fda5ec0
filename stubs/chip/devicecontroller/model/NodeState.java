/*
 * Stand-in for the Matter controller SDK's read report: a Node and what it holds.
 */
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeState {
    private final Map<Integer, EndpointState> states = new HashMap<>();

    public Map<Integer, EndpointState> getEndpointStates() {
        return states;
    }
}
