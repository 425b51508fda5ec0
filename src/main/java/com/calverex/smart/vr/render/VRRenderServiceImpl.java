/*
 * Forwards each request to static VRRenderCore routines and wraps what they return in result
 * beans. getInfo reports the core's version pair, computeView turns geometry and frame and
 * viewport sizes into a view plan, and processFrame finds the fisheye circle in a luma plane, then
 * derives shader geometry and a flat crop rectangle from it. getRenderAssets bundles five shader
 * sources with a generated sphere mesh, and updatePose advances a pose controller. Only updatePose
 * keeps state between calls: a controller handle created on first use and reused afterward under
 * the method's lock.
 */
package com.calverex.smart.vr.render;

import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.vr.render.api.VRRenderService;
import com.calverex.smart.vr.render.api.bean.VRFrameInput;
import com.calverex.smart.vr.render.api.bean.VRFrameResult;
import com.calverex.smart.vr.render.api.bean.VRPoseInput;
import com.calverex.smart.vr.render.api.bean.VRPoseResult;
import com.calverex.smart.vr.render.api.bean.VRRenderAssets;
import com.calverex.smart.vr.render.api.bean.VRRenderInfo;
import com.calverex.smart.vr.render.api.bean.VRViewInput;
import com.calverex.smart.vr.render.api.bean.VRViewResult;

import unnamed.Tracer;

@ThingService
public final class VRRenderServiceImpl extends VRRenderService {
    /**
     * Handle returned by poseControllerCreate. Zero means no controller has been created yet; once
     * set, every later updatePose steps the same controller.
     */
    private long poseHandle;

    @Override
    public VRRenderInfo getInfo() {
        // The version comes first and the ABI version second, matching the bean constructor's
        // parameter order.
        VRRenderInfo info = new VRRenderInfo(VRRenderCore.version(), VRRenderCore.abiVersion());
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        return info;
    }

    @Override
    public VRViewResult computeView(VRViewInput input) {
        // Arguments are positional and must follow computeViewPlan's order: geometry, frame width
        // and height, viewport width and height, mode, zoom, config. The plan comes back wrapped
        // without further change.
        VRViewResult result = new VRViewResult(VRRenderCore.computeViewPlan(
                input.geometry,
                input.frameWidth,
                input.frameHeight,
                input.viewportWidth,
                input.viewportHeight,
                input.mode,
                input.zoomFactor,
                input.config));
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        return result;
    }

    @Override
    public VRFrameResult processFrame(VRFrameInput input) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // Row stride is passed apart from width so a plane whose rows are longer than the image
        // width can be read. The returned array must hold at least five values, because indices 0
        // to 4 are read next.
        float[] detectedCircle = VRRenderCore.detectFisheyeCircle(
                input.luma,
                input.width,
                input.height,
                input.stride);
        // Copies only the first five detected values. This copy serves as geometry only when the
        // caller supplies none; any values past index 4 stay in detectedCircle, which is returned
        // whole.
        float[] fallbackGeometry = new float[] {
                detectedCircle[0],
                detectedCircle[1],
                detectedCircle[2],
                detectedCircle[3],
                detectedCircle[4]
        };
        // Caller-supplied geometry wins over detection, and whichever is chosen is adjusted for
        // rotationDegrees. For example, with input.geometry null and a detection of five values,
        // those five copied values are what gets adjusted.
        float[] shaderGeometry = VRRenderCore.geometryBeforeTextureRotation(
                input.geometry == null ? fallbackGeometry : input.geometry,
                input.rotationDegrees);
        // The crop is computed from the same adjusted geometry the shader receives, together with
        // the same luma plane, stride and rotation, so crop and rendering agree on the circle.
        float[] cropRect = VRRenderCore.computeFlatCropRect(
                input.luma,
                input.width,
                input.height,
                input.stride,
                input.rotationDegrees,
                shaderGeometry,
                input.horizontalFovRadians,
                input.verticalFovRadians,
                input.radialEmphasis,
                input.samplingCropFactor);
        // The raw detection is returned even when caller geometry overrode it, so callers can
        // compare the two.
        return new VRFrameResult(shaderGeometry, detectedCircle, cropRect);
    }

    @Override
    public VRRenderAssets getRenderAssets(int widthSegments, int heightSegments) {
        // Element 0 must be the float[] vertex data and element 1 the short[] index data. Any
        // other types make the casts below throw ClassCastException.
        Object[] mesh = VRRenderCore.generateSphereMesh(widthSegments, heightSegments);
        // Shader sources go in a fixed order: VR vertex, VR fragment, flat vertex, flat fragment,
        // original fragment, then the mesh arrays.
        VRRenderAssets assets = new VRRenderAssets(
                VRRenderCore.vrVertexShader(),
                VRRenderCore.vrFragmentShader(),
                VRRenderCore.flatVertexShader(),
                VRRenderCore.flatFragmentShader(),
                VRRenderCore.originalFragmentShader(),
                (float[]) mesh[0],
                (short[]) mesh[1]);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return assets;
    }

    /**
     * Synchronized so the lazy handle creation and each step run one at a time. Without the lock,
     * two first calls could each create a controller and one handle would be overwritten.
     */
    @Override
    public synchronized VRPoseResult updatePose(VRPoseInput input) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // Runs only while the handle is still zero, so a zero return from poseControllerCreate
        // leaves creation to be retried on the next call.
        if (poseHandle == 0) {
            poseHandle = VRRenderCore.poseControllerCreate();
        }
        // A new 73-float array on every call is passed as the step's last argument and then
        // wrapped in the result, so each result keeps its own array and is never overwritten by a
        // later step.
        float[] state = new float[73];
        // Touch yaw and pitch are passed in degrees alongside the sensor rotation and timestamp.
        // Limits, config, state flags and events are handed through unchanged.
        VRRenderCore.poseControllerStep(
                poseHandle,
                input.timestampMs,
                input.sensorRotation,
                input.touchYawDegrees,
                input.touchPitchDegrees,
                input.limits,
                input.config,
                input.stateFlags,
                input.events,
                state);
        VRPoseResult result = new VRPoseResult(state);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return result;
    }
}
