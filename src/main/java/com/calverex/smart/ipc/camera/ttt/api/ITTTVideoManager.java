/*
 * The mini-app channel's video codec calls: create and set up an encoder (s), encode a frame (Q),
 * destroy it (A); create a decoder (b), decode a buffer (g), destroy it (x0). Each answers through
 * its success or failure callback.
 */
package com.calverex.smart.ipc.camera.ttt.api;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.videocodec.api.ThingVideoCodecConstants;
import com.calverex.smart.videocodec.api.ThingVideoDecoderListener;
import com.calverex.smart.videocodec.api.ThingVideoEncoderListener;

import java.util.List;

public interface ITTTVideoManager {
    void s(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID codecId, int width, int height, int frameRate, ThingVideoEncoderListener listener, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void Q(byte[] data, int width, int height, ThingVideoCodecConstants.THING_PIXEL_FORMAT pixelFormat, long timestamp, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void A(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void b(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID codecId, ThingVideoDecoderListener listener, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void g(List<Integer> data, int timestamp, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void x0(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);
}
