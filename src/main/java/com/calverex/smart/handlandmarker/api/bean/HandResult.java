/*
 * The hand landmarker's answer for one frame: the result (null on an error), how long inference
 * took and when it started (uptime), the input image's size and rotation, and a code (0 success)
 * with its message.
 */
package com.calverex.smart.handlandmarker.api.bean;

import android.os.SystemClock;

public final class HandResult {
    private final ThingHandLandmarkerResult result;
    private final long inferenceTime;
    private final long detectStartUptimeMs;
    private final int inputImageWidth;
    private final int inputImageHeight;
    private final int rotation;
    private final int code;
    private final String message;

    public HandResult(int code, String message) {
        this(null, 0L, 0, 0, 0, code, message);
    }

    public HandResult(ThingHandLandmarkerResult result, long inferenceTime, int inputImageWidth,
            int inputImageHeight, int rotation, int code, String message) {
        this.result = result;
        this.inferenceTime = inferenceTime;
        this.detectStartUptimeMs = SystemClock.uptimeMillis() - inferenceTime;
        this.inputImageWidth = inputImageWidth;
        this.inputImageHeight = inputImageHeight;
        this.rotation = rotation;
        this.code = code;
        this.message = message;
    }

    public ThingHandLandmarkerResult getResult() {
        return result;
    }

    public long getInferenceTime() {
        return inferenceTime;
    }

    public long getDetectStartUptimeMs() {
        return detectStartUptimeMs;
    }

    public int getInputImageWidth() {
        return inputImageWidth;
    }

    public int getInputImageHeight() {
        return inputImageHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
