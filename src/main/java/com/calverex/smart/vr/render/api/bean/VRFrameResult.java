/*
 * A processed frame: the geometry the shader gets, the circle detected in the frame, and the crop
 * rectangle of the flat view.
 */
package com.calverex.smart.vr.render.api.bean;

public final class VRFrameResult {
    public final float[] shaderGeometry;
    public final float[] detectedCircle;
    public final float[] cropRect;

    public VRFrameResult(float[] shaderGeometry, float[] detectedCircle, float[] cropRect) {
        this.shaderGeometry = shaderGeometry;
        this.detectedCircle = detectedCircle;
        this.cropRect = cropRect;
    }
}
