/*
 * Declares the render contract: version info, view planning, per-frame fisheye detection with a
 * crop, shader and sphere-mesh assets, and pose updates. Each call takes one input bean, or two
 * segment counts for assets, and returns one result bean. SERVICE_NAME equals this class's fully
 * qualified name.
 */
package com.calverex.smart.vr.render.api;

import com.calverex.smart.vr.render.api.bean.VRFrameInput;
import com.calverex.smart.vr.render.api.bean.VRFrameResult;
import com.calverex.smart.vr.render.api.bean.VRPoseInput;
import com.calverex.smart.vr.render.api.bean.VRPoseResult;
import com.calverex.smart.vr.render.api.bean.VRRenderAssets;
import com.calverex.smart.vr.render.api.bean.VRRenderInfo;
import com.calverex.smart.vr.render.api.bean.VRViewInput;
import com.calverex.smart.vr.render.api.bean.VRViewResult;

import unnamed.ServiceHandle;

public abstract class VRRenderService extends ServiceHandle {
    public static final String SERVICE_NAME = "com.calverex.smart.vr.render.api.VRRenderService";

    public abstract VRRenderInfo getInfo();

    public abstract VRViewResult computeView(VRViewInput input);

    public abstract VRFrameResult processFrame(VRFrameInput input);

    /**
     * The implementation passes both segment counts unchanged to the sphere mesh generator.
     */
    public abstract VRRenderAssets getRenderAssets(int widthSegments, int heightSegments);

    public abstract VRPoseResult updatePose(VRPoseInput input);
}
