/*
 * Stand-in for the audio processing SDK's audio effect (voice effects on 16-bit mono samples),
 * which the app implements over the SDK's native library (see ThingAudioProcessorManager).
 */
package com.calverex.smart.audioprocess.api;

public interface ThingAudioEffectInterface {
    /** The SDK's effect kinds; the tree names none, so none is listed. */
    enum EFFECT_TYPE {
        ;

        public int value() {
            return ordinal();
        }
    }

    int initialize(int sampleRate, int channels, EFFECT_TYPE type);

    int initialize(int sampleRate, int channels, boolean enableAgc, float gain, float sizeStart, float sizeEnd, float interval);

    short[] process(short[] data);

    int setSandboxPath(String sandboxPath);

    void deInitialize();
}
