/*
 * Stand-in for the Matter controller SDK's command response: the command, endpoint and cluster it
 * answers, its TLV payload and its path in text.
 */
package chip.devicecontroller.model;

public final class InvokeElement {
    private final int commandId;
    private final long endpointId;
    private final long clusterId;
    private final byte[] tlvByteArray;
    private final String path;

    private InvokeElement(int commandId, long endpointId, long clusterId, byte[] tlvByteArray, String path) {
        this.commandId = commandId;
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.tlvByteArray = tlvByteArray;
        this.path = path;
    }

    public static InvokeElement newInstance(int commandId, long endpointId, long clusterId,
                                            byte[] tlvByteArray, String path) {
        return new InvokeElement(commandId, endpointId, clusterId, tlvByteArray, path);
    }

    public int getCommandId() {
        return commandId;
    }

    public long getEndpointId() {
        return endpointId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public byte[] getTlvByteArray() {
        return tlvByteArray;
    }

    public String getPath() {
        return path;
    }
}
