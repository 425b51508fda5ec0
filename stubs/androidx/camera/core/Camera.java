/*
 * Stand-in for CameraX's Camera (Google's Maven only, which this build can't reach): a camera
 * bound to a lifecycle, with its control and its state.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
