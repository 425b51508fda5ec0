/*
 * Hears the shared hand landmark detector: each frame's result (possibly with no hands), tagged
 * with the frame's source, or an error from the detection service.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import unnamed.HandLandmarkResult;

public interface IHandLandmarkResultListener {
    void onResult(HandLandmarkResult result);

    void onError(int errorCode, String errorMessage);
}
