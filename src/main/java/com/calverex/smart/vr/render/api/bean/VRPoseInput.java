/*
 * One step of the pose controller: the time, the device's rotation matrix, the touch drag in
 * degrees, the view limits, the core's config values, and state flags and events.
 */
package com.calverex.smart.vr.render.api.bean;

public class VRPoseInput {
    public long timestampMs;
    public float[] sensorRotation;
    public float touchYawDegrees;
    public float touchPitchDegrees;
    public float[] limits;
    public float[] config;
    public int stateFlags;
    public int events;
}
