/*
 * Stand-in for the audio processing SDK's entry point. The real SDK runs noise suppression, gain
 * control and echo cancellation in a native library that can't be had here. The processors made
 * here keep the step config they were given (the JSON object of {"Enable": ...} entries) and pass
 * the audio through unchanged. Its audio effects are the app's NativeAudioEffect.
 */
package com.calverex.smart.audioprocess;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.audioprocess.api.ThingAudioEffectInterface;
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface;

import java.util.Arrays;

public final class ThingAudioProcessorManager {
    public static Context context;

    private ThingAudioProcessorManager() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static ThingAudioProcessorInterface createAudioProcessor(int sampleRate, int channel) {
        return new Processor();
    }

    public static ThingAudioEffectInterface createAudioEffect() {
        return new unnamed.NativeAudioEffect();
    }

    /** A processor that keeps its step config; no step runs without the native library. */
    public static final class Processor implements ThingAudioProcessorInterface {
        private JSONObject config = new JSONObject();

        @Override
        public int enableAudioArichmetic(String json) {
            try {
                config = JSON.parseObject(json);
                return 0;
            } catch (RuntimeException e) {
                return -1;
            }
        }

        /** Whether the config switched the named step ("Rnnoise", "anc", "agc", "aec") on. */
        public boolean isEnabled(String step) {
            JSONObject entry = config.getJSONObject(step);
            return entry != null && entry.getBooleanValue("Enable");
        }

        /** The named step's "Level", or null. */
        public Integer getLevel(String step) {
            JSONObject entry = config.getJSONObject(step);
            return entry == null ? null : entry.getInteger("Level");
        }

        @Override
        public byte[] processStream(byte[] pcm, int length) {
            return Arrays.copyOf(pcm, Math.min(length, pcm.length));
        }
    }
}
