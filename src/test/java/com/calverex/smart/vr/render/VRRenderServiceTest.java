/*
 * Drives the render service from ServiceLocator through two pose updates and one frame. The pose
 * state must add each touch yaw to the last one. Frame detection must find a bright square on a
 * dark 8 by 8 luma plane. The shader geometry must equal the detected circle.
 */
package com.calverex.smart.vr.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calverex.smart.vr.render.api.VRRenderService;
import com.calverex.smart.vr.render.api.bean.VRFrameInput;
import com.calverex.smart.vr.render.api.bean.VRFrameResult;
import com.calverex.smart.vr.render.api.bean.VRPoseInput;
import com.calverex.smart.vr.render.api.bean.VRPoseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class VRRenderServiceTest {

    @Test
    public void poseStepsOneControllerAndFrameFallsBackToDetectedCircle() {
        VRRenderService service = (VRRenderService) ServiceLocator.getService(VRRenderService.SERVICE_NAME);
        VRPoseInput pose = new VRPoseInput();
        pose.touchYawDegrees = 10f;
        VRPoseResult first = service.updatePose(pose);
        // The same input object is reused, so only the yaw step changes between the two calls.
        pose.touchYawDegrees = 5f;
        VRPoseResult second = service.updatePose(pose);
        assertEquals(73, second.state.length);
        assertEquals(10f, first.state[0], 0f);
        // 10 plus the second step of 5 gives 15. The first result still reads 10, so a later
        // update must not change an earlier result.
        assertEquals(15f, second.state[0], 0f);

        VRFrameInput frame = new VRFrameInput();
        frame.width = 8;
        frame.height = 8;
        // The stride equals the width, so pixel (x, y) sits at index y * 8 + x in the zero-filled
        // plane.
        frame.stride = 8;
        frame.luma = new byte[64];
        for (int y = 2; y < 6; y++) {
            for (int x = 2; x < 6; x++) {
                frame.luma[y * 8 + x] = (byte) 200;
            }
        }
        VRFrameResult result = service.processFrame(frame);
        // The block spans pixels 2 to 5 on both axes, so its centre at 4 of 8 gives 0.5. Each 0.25
        // equals half its 4-pixel span over 8.
        assertArrayEquals(new float[] {0.5f, 0.5f, 0.25f, 0.25f, 0.25f}, result.detectedCircle, 1e-6f);
        // The geometry must match the circle exactly, with zero tolerance.
        assertArrayEquals(result.detectedCircle, result.shaderGeometry, 0f);
    }
}
