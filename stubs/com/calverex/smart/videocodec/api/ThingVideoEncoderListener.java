/* Stand-in for the video codec SDK's encoder listener: gets each encoded frame. */
package com.calverex.smart.videocodec.api;

public interface ThingVideoEncoderListener {
    void onEncodedFrame(byte[] data, long timestamp, boolean keyFrame);
}
