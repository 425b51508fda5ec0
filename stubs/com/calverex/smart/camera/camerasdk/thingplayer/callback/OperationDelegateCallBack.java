/*
 * Stand-in for the camera SDK's callback of one operation: success with the session, request and
 * data, or failure with an error code.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OperationDelegateCallBack {

    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
