/*
 * Stand-in for the audio processing SDK's processor (noise suppression, gain control, echo
 * cancellation), whose native library can't be had here. See ThingAudioProcessorManager.
 */
package com.calverex.smart.audioprocess.api;

public interface ThingAudioProcessorInterface {
    /** Switches the processing steps on or off from a JSON config; 0 when it was taken. */
    int enableAudioArichmetic(String config);

    /** Runs the first length bytes of 16-bit PCM through the switched-on steps. */
    byte[] processStream(byte[] pcm, int length);
}
