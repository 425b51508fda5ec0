/*
 * Stand-in for the Matter controller SDK's record of an intermittently connected device (ICD)
 * that the controller is registered with: the peer's node id.
 */
package chip.devicecontroller;

public final class ICDClientInfo {
    private final long peerNodeId;

    public ICDClientInfo(long peerNodeId) {
        this.peerNodeId = peerNodeId;
    }

    public long getPeerNodeId() {
        return peerNodeId;
    }
}
