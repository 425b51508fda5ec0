/*
 * Stand-in for the audio engine SDK's voice detector (native, not to be had here); see
 * ThingVoiceDetectorManager.
 */
package com.calverex.smart.audioengine.api;

public interface ThingVoiceDetectorInterface {
    void create();

    void destroy();
}
