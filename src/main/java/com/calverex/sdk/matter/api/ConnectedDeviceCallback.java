/*
 * Hears the device pointer of a commissioned node, or why it can't be reached.
 */
package com.calverex.sdk.matter.api;

public interface ConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long nodeId, String error);
}
