/*
 * Stand-in for the Matter controller SDK's bridge of a connected-device request: who hears the
 * device pointer of a node, or why the node can't be reached.
 */
package chip.devicecontroller;

public class GetConnectedDeviceCallbackJni {
    public interface GetConnectedDeviceCallback {
        void onDeviceConnected(long devicePointer);

        void onConnectionFailure(long nodeId, Exception error);
    }
}
