/*
 * Stand-in for the audio engine SDK's voice detector factory. The real detector is a native
 * library that can't be had here; this one only keeps whether it was created and not
 * yet destroyed.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;

public final class ThingVoiceDetectorManager {
    private ThingVoiceDetectorManager() {
    }

    public static ThingVoiceDetectorInterface createVoiceDetector(String tag) {
        return new Detector();
    }

    public static final class Detector implements ThingVoiceDetectorInterface {
        private boolean alive;

        @Override
        public void create() {
            alive = true;
        }

        @Override
        public void destroy() {
            alive = false;
        }

        public boolean isAlive() {
            return alive;
        }
    }
}
