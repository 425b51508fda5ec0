/*
 * Listener of the camera status registry: told a camera's id and its new status bits.
 */
package com.calverex.smart.camera.middleware;

public interface CameraStatusListener {
    void onStatusChanged(int id, int status);
}
