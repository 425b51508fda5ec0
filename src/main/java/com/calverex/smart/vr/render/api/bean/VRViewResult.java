/*
 * A view plan as the render core computes it.
 */
package com.calverex.smart.vr.render.api.bean;

public final class VRViewResult {
    public final float[] plan;

    public VRViewResult(float[] plan) {
        this.plan = plan;
    }
}
