/*
 * Stand-in for the video codec SDK's decoder handle. Each call returns a status: 0 on success,
 * a negative value otherwise.
 */
package com.calverex.smart.videocodec.api;

public interface ThingVideoDecoderInterface {
    int decode(byte[] data, int timestamp);

    int destroy();
}
