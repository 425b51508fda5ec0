/*
 * The hand-landmark model and its thresholds: the model file's bytes, how many hands to find, and
 * the minimum confidences of detection, tracking and presence.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.nio.ByteBuffer;

public class HandLandmarkerModelInfo {
    public ByteBuffer modelBuffer;
    public int maxNumHands = 1;
    public float handDetectionThreshold = 0.5f;
    public float handTrackingThreshold = 0.5f;
    public float handPresenceThreshold = 0.5f;

    @Override
    public String toString() {
        return "HandLandmarkerModelInfo{model=" + (modelBuffer == null ? "null" : modelBuffer.capacity() + "B")
                + ", maxNumHands=" + maxNumHands + ", detection=" + handDetectionThreshold
                + ", tracking=" + handTrackingThreshold + ", presence=" + handPresenceThreshold + '}';
    }
}
