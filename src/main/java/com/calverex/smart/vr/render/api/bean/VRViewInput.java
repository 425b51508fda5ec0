/*
 * What a view plan is computed from: the fisheye geometry, the frame and viewport sizes, the
 * display mode, the zoom and the core's config values.
 */
package com.calverex.smart.vr.render.api.bean;

public class VRViewInput {
    public float[] geometry;
    public int frameWidth;
    public int frameHeight;
    public int viewportWidth;
    public int viewportHeight;
    public int mode;
    public float zoomFactor = 1f;
    public float[] config;
}
