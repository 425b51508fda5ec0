/*
 * The pose controller's state after one step.
 */
package com.calverex.smart.vr.render.api.bean;

public final class VRPoseResult {
    public final float[] state;

    public VRPoseResult(float[] state) {
        this.state = state;
    }
}
