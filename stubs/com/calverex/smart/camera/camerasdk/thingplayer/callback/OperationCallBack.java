/*
 * Stand-in for the camera SDK's callback of one operation that carries the caller's tag.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OperationCallBack {

    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
