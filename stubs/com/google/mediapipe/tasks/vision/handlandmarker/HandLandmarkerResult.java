/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): the hands found in one image, per hand its landmarks, world landmarks and handedness, and
 * the image's timestamp.
 */
package com.google.mediapipe.tasks.vision.handlandmarker;

import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.Landmark;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.List;

public final class HandLandmarkerResult {
    private final long timestampMs;
    private final List<List<NormalizedLandmark>> landmarks;
    private final List<List<Landmark>> worldLandmarks;
    private final List<List<Category>> handednesses;

    private HandLandmarkerResult(long timestampMs, List<List<NormalizedLandmark>> landmarks,
            List<List<Landmark>> worldLandmarks, List<List<Category>> handednesses) {
        this.timestampMs = timestampMs;
        this.landmarks = landmarks;
        this.worldLandmarks = worldLandmarks;
        this.handednesses = handednesses;
    }

    /**
     * Public here and takes ready-made lists, kept as given; in MediaPipe, create is
     * package-private and builds these lists from the graph's protobuf output.
     */
    public static HandLandmarkerResult create(List<List<NormalizedLandmark>> landmarks,
            List<List<Landmark>> worldLandmarks, List<List<Category>> handednesses, long timestampMs) {
        return new HandLandmarkerResult(timestampMs, landmarks, worldLandmarks, handednesses);
    }

    public long timestampMs() {
        return timestampMs;
    }

    public List<List<NormalizedLandmark>> landmarks() {
        return landmarks;
    }

    public List<List<Landmark>> worldLandmarks() {
        return worldLandmarks;
    }

    public List<List<Category>> handednesses() {
        return handednesses;
    }
}
