/*
 * A motion detector: create, initialize with a parameter string, start with a listener, feed
 * frames, then stop and destroy. Each call returns 0 on success.
 */
package com.calverex.smart.motiondetect.api;

import com.calverex.smart.motiondetect.callback.ThingMotionDetectorListener;

public interface ThingMotionDetectorInterface {

    int create();

    int destroy();

    int initialize(String param);

    int processFrame(byte[] bytes);

    int start(ThingMotionDetectorListener listener);

    int stop();
}
