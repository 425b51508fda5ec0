/*
 * Receives the region of a frame in which the detector found motion.
 */
package com.calverex.smart.motiondetect.callback;

import com.calverex.smart.motiondetect.api.ThingMotionRect;

public interface ThingMotionDetectorListener {

    void onMotionDetected(ThingMotionRect rect);
}
