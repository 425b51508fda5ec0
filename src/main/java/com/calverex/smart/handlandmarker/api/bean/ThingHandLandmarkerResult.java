/*
 * The hands found in one frame: per hand its landmarks, its world landmarks and its handedness,
 * in the same order, and the frame's timestamp.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.util.List;

public final class ThingHandLandmarkerResult {
    private final long timestampMs;
    private final List<List<ThingHandNormalizedLandmark>> handLandmarks;
    private final List<List<ThingHandNormalizedLandmark>> handWorldLandmarks;
    private final List<List<ThingHandCategory>> handedness;

    public ThingHandLandmarkerResult(long timestampMs, List<List<ThingHandNormalizedLandmark>> handLandmarks,
            List<List<ThingHandNormalizedLandmark>> handWorldLandmarks, List<List<ThingHandCategory>> handedness) {
        this.timestampMs = timestampMs;
        this.handLandmarks = handLandmarks;
        this.handWorldLandmarks = handWorldLandmarks;
        this.handedness = handedness;
    }

    public long timestampMs() {
        return timestampMs;
    }

    public List<List<ThingHandNormalizedLandmark>> handLandmarks() {
        return handLandmarks;
    }

    public List<List<ThingHandNormalizedLandmark>> handWorldLandmarks() {
        return handWorldLandmarks;
    }

    public List<List<ThingHandCategory>> handedness() {
        return handedness;
    }
}
