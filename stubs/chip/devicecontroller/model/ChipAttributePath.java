/*
 * Stand-in for the Matter controller SDK's attribute path: the endpoint, cluster and attribute
 * that a read or report names.
 */
package chip.devicecontroller.model;

public final class ChipAttributePath {
    private final long endpointId;
    private final long clusterId;
    private final long attributeId;

    private ChipAttributePath(long endpointId, long clusterId, long attributeId) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
    }

    public static ChipAttributePath newInstance(long endpointId, long clusterId, long attributeId) {
        return new ChipAttributePath(endpointId, clusterId, attributeId);
    }

    public long getEndpointId() {
        return endpointId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public long getAttributeId() {
        return attributeId;
    }

    @Override
    public String toString() {
        return endpointId + "/" + clusterId + "/" + attributeId;
    }
}
