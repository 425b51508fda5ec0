/*
 * Stand-in for CameraX's CameraInfo: the torch and zoom states of a bound camera as live data.
 */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();

    LiveData<Integer> getTorchState();

    boolean hasFlashUnit();
}
