/* Stand-in for the video codec SDK's decoder listener: gets each decoded raw frame. */
package com.calverex.smart.videocodec.api;

public interface ThingVideoDecoderListener {
    void onDecodedFrame(byte[] data, long timestamp);
}
