/*
 * Hears the controller's commissioning of one device: the device's commissioning info, the NOC
 * being sent, completion, a failed attestation, or an error.
 */
package com.calverex.sdk.matter.api;

public interface ICompletionListener {
    void onCommissioningComplete(long nodeId, long errorCode);

    void onDeviceAttestationFailed(long nodeId, long failedStage, long errorCode);

    void onError(String errorCode, String errorMessage);

    void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId);

    void onSendNOC(long nodeId);
}
