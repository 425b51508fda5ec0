/*
 * Stand-in for the video codec SDK's encoder handle. Each call returns a status: 0 on success,
 * a negative value otherwise.
 */
package com.calverex.smart.videocodec.api;

public interface ThingVideoEncoderInterface {
    int initialize(int width, int height, int frameRate);

    int encode(byte[] data, int width, int height, ThingVideoCodecConstants.THING_PIXEL_FORMAT pixelFormat, long timestamp);

    int destroy();
}
