/*
 * The hand-landmark service's config: the model, the running mode, and the delegate that runs it
 * (0 CPU, 1 GPU).
 */
package com.calverex.smart.handlandmarker.api.bean;

public class HandConfig {
    public static final int DELEGATE_CPU = 0;
    public static final int DELEGATE_GPU = 1;

    public HandLandmarkerModelInfo modelInfo;
    public ThingHandRunningMode runningMode;
    public int currentDelegate = DELEGATE_CPU;

    @Override
    public String toString() {
        return "HandConfig{modelInfo=" + modelInfo + ", runningMode=" + runningMode
                + ", delegate=" + (currentDelegate == DELEGATE_GPU ? "GPU" : "CPU") + '}';
    }
}
