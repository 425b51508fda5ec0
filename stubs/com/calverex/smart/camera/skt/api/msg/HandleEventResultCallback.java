/*
 * Stand-in for the camera SDK's answer to a device message handled by the app: a result code (0
 * when done, the failure's code otherwise) and the result's data.
 */
package com.calverex.smart.camera.skt.api.msg;

public interface HandleEventResultCallback {
    void onResult(int code, Object data);
}
