/*
 * Walks ThingMotionDetectorImpl through create, initialize and start, checking the negative code
 * each call returns when made too early. It then feeds two 4 by 4 frames and reads the box
 * reported for the change.
 */
package com.calverex.smart.motiondetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calverex.smart.motiondetect.api.ThingMotionRect;
import com.calverex.smart.motiondetect.impl.ThingMotionDetectorImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ThingMotionDetectorTest {

    @Test
    public void stepsMustRunInOrderAndMotionIsBoxed() {
        ThingMotionDetectorImpl detector = new ThingMotionDetectorImpl();
        assertEquals(-1, detector.initialize("{}"));
        assertEquals(-3, detector.processFrame(new byte[16]));
        assertEquals(0, detector.create());
        assertEquals(-2, detector.start(rect -> { }));
        assertEquals(0, detector.initialize("{\"width\":4,\"height\":4}"));
        List<ThingMotionRect> found = new ArrayList<>();
        assertEquals(0, detector.start(found::add));
        detector.processFrame(new byte[16]);
        byte[] moved = new byte[16];
        // In a frame 4 bytes wide, byte 5 is column 1, row 1 and byte 10 is column 2, row 2. The
        // box therefore starts at column 1 and is 2 wide.
        moved[5] = (byte) 200;
        moved[10] = (byte) 200;
        detector.processFrame(moved);
        ThingMotionRect rect = found.get(0);
        assertEquals(1, rect.left);
        assertEquals(2, rect.width());
        assertFalse(new ThingMotionRect(10, 10, 5, 20).isValid());
        assertEquals(0, detector.destroy());
    }
}
