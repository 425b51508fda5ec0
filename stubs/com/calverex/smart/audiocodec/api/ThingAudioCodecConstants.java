/*
 * Stand-in for the audio codec SDK's constants (obfuscated enum name kept: the app's encoder reads
 * its error code under it).
 */
package com.calverex.smart.audiocodec.api;

public final class ThingAudioCodecConstants {
    private ThingAudioCodecConstants() {
    }

    /** The codec's result codes. */
    public enum b {
        AUDIO_CODEC_SUCCESS(0),
        AUDIO_CODEC_ERROR_INIT_FAILED(-1);

        private final int value;

        b(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
