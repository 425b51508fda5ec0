/*
 * The hand-landmark service: initialize with a model and config, then feed live-stream frames,
 * whose results reach the listener; release ends it.
 */
package com.calverex.smart.handlandmarker.api;

import android.content.Context;

import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;

import unnamed.ServiceHandle;

public abstract class HandLandmarkerService extends ServiceHandle {
    public abstract void initialize(Context context, HandConfig config);

    public abstract void detectLiveStream(ThingHandBufferBuilder builder, ThingHandLandmarkerListener listener);

    public abstract void release();
}
