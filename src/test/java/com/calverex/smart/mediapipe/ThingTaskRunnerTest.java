/*
 * Checks the task runner's status codes and lifecycle. Sending before a result callback is set
 * fails with -4. A pass-through graph returns the input packet under its stream name. release
 * turns GPU upload off, and later calls fail with -4. A separate test checks how frame formats map
 * to GPU buffer formats.
 */
package com.calverex.smart.mediapipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.mediapipe.api.ThingMediaPipeSdkFactory;
import com.calverex.smart.mediapipe.api.ThingNativeFrame;
import com.calverex.smart.mediapipe.api.ThingPacket;
import com.calverex.smart.mediapipe.api.ThingTaskResult;
import com.calverex.smart.mediapipe.api.ThingTaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ThingTaskRunnerTest {

    @Test
    public void sendNeedsCallbackAndReleaseEndsGpuUpload() {
        // The graph text has one Pass node, which copies its input to its output.
        ThingTaskRunner runner = ThingMediaPipeSdkFactory.createTaskRunner("node { calculator: \"Pass\" }");
        Map<String, ThingPacket> in = Collections.singletonMap("in", new ThingPacket("x", 1));
        // Without a result callback, send returns -4.
        assertEquals(-4, runner.send(in));
        List<ThingTaskResult> results = new ArrayList<>();
        // Setting the callback returns 0, after which send succeeds.
        assertEquals(0, runner.setResultCallback(results::add));
        assertEquals(0, runner.send(in));
        // The result is read right after send returns, so the callback has already run by then.
        assertEquals("x", results.get(0).getOutputs().get("in").getValue());
        assertTrue(runner.supportsGpuUpload());
        runner.release();
        assertFalse(runner.supportsGpuUpload());
        // After release, setOutputSurface fails with the same -4.
        assertEquals(-4, runner.setOutputSurface(null, 1, 1));
    }

    @Test
    public void frameFormatsMapToGpuFormats() {
        // NV12 and BGRA8888 map to nonzero codes, while I420 maps to 0.
        assertEquals(875704438, ThingNativeFrame.toGpuBufferFormat(ThingNativeFrame.FORMAT_NV12));
        assertEquals(1111970369, ThingNativeFrame.toGpuBufferFormat(ThingNativeFrame.FORMAT_BGRA8888));
        assertEquals(0, ThingNativeFrame.toGpuBufferFormat(ThingNativeFrame.FORMAT_I420));
    }
}
