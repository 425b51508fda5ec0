/*
 * What the native model manager asks of the app: fetch the model named by agentKey for the request
 * requestId and deliver it back through ThingModelBridge.
 */
package com.calverex.model.bridge;

public interface ThingModelBridgeListener {
    void onModelFetchSender(String requestId, String agentKey, String traceId);
}
