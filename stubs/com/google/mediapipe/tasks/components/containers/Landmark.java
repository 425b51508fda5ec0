/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): a 3D landmark in world coordinates, with optional visibility and presence scores.
 */
package com.google.mediapipe.tasks.components.containers;

import java.util.Optional;

public final class Landmark {
    private final float x;
    private final float y;
    private final float z;
    private final Optional<Float> visibility;
    private final Optional<Float> presence;

    private Landmark(float x, float y, float z, Optional<Float> visibility, Optional<Float> presence) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.visibility = visibility;
        this.presence = presence;
    }

    public static Landmark create(float x, float y, float z, Optional<Float> visibility, Optional<Float> presence) {
        return new Landmark(x, y, z, visibility, presence);
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float z() {
        return z;
    }

    public Optional<Float> visibility() {
        return visibility;
    }

    public Optional<Float> presence() {
        return presence;
    }
}
