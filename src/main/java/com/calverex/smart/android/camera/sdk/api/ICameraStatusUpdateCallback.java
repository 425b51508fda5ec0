/*
 * Receives a camera's connection and preview state each time it changes.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.CameraStatus;

public interface ICameraStatusUpdateCallback {
    void update(CameraStatus status);
}
