/*
 * Stand-in for the audio codec SDK's entry point: its encoders are the app's NativeAudioEncoder.
 */
package com.calverex.smart.audiocodec;

import com.calverex.smart.audiocodec.api.ThingAudioEncoderInterface;
import com.calverex.smart.audiocodec.api.ThingAudioEncoderListener;

public final class ThingAudioCodecManager {
    private ThingAudioCodecManager() {
    }

    public static ThingAudioEncoderInterface createAudioEncoder(ThingAudioEncoderListener listener) {
        return new unnamed.NativeAudioEncoder(listener);
    }
}
