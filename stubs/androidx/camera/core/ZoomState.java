/*
 * Stand-in for CameraX's ZoomState: the zoom ratio of a camera and its limits.
 */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMinZoomRatio();

    float getMaxZoomRatio();
}
