/*
 * Receives the hand landmarker's answer for each frame: a result, no hand at the frame's time, or
 * an error with its code.
 */
package com.calverex.smart.handlandmarker.api.bean;

public interface ThingHandLandmarkerListener {
    void onResults(HandResult result);

    void onEmpty(long timestampMs);

    void onError(String errorMessage, int errorCode);
}
