/*
 * Stand-in for the audio codec SDK's encoder, which the app implements over the SDK's native
 * library (NativeAudioEncoder): each call answers a result code (ThingAudioCodecConstants.b).
 */
package com.calverex.smart.audiocodec.api;

public interface ThingAudioEncoderInterface {
    int initializeWithConfig(ThingAudioEncodeInputConfig inputCfg, ThingAudioEncodeOutputConfig outputCfg);

    int encodeStream(byte[] audioData, int blockSize, boolean isLastData);

    int stopEncode();

    void setCallback(ThingAudioEncoderListener listener);

    int destroy();
}
