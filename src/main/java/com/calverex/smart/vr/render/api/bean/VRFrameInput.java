/*
 * One frame to process: its luma plane with size and row stride, its rotation, the fisheye
 * geometry when the caller knows it (null to use the detected one), and the fields of view,
 * radial emphasis and sampling crop of the flat view.
 */
package com.calverex.smart.vr.render.api.bean;

public class VRFrameInput {
    public byte[] luma;
    public int width;
    public int height;
    public int stride;
    public int rotationDegrees;
    public float[] geometry;
    public float horizontalFovRadians;
    public float verticalFovRadians;
    public float radialEmphasis;
    public float samplingCropFactor = 1f;
}
