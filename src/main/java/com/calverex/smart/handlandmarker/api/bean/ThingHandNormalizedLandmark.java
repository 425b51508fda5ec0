/*
 * One hand landmark: x, y, z (normalized to the image, or in metres for world landmarks) and the
 * visibility and presence scores where the model gives them.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.util.Optional;

public final class ThingHandNormalizedLandmark {
    private final float x;
    private final float y;
    private final float z;
    private final Optional<Float> visibility;
    private final Optional<Float> presence;

    public ThingHandNormalizedLandmark(float x, float y, float z, Optional<Float> visibility, Optional<Float> presence) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.visibility = visibility;
        this.presence = presence;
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
