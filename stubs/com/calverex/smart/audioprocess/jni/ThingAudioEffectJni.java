/*
 * Stand-in for the audio effect's native library: it numbers the instances it creates and keeps
 * whether each one is set up (a sandbox path is taken for a live one). No effect runs without the native library: a
 * set-up instance passes its samples through unchanged. Calls with an unknown or destroyed handle
 * fail (-1, null).
 */
package com.calverex.smart.audioprocess.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingAudioEffectJni {
    private static final AtomicLong NEXT = new AtomicLong(1);
    /** Live instances: handle to whether it is set up. */
    private static final Map<Long, Boolean> READY = new ConcurrentHashMap<>();

    private ThingAudioEffectJni() {
    }

    public static long createAudioEffect() {
        long handle = NEXT.getAndIncrement();
        READY.put(handle, false);
        return handle;
    }

    public static int setAudioEffectSandboxPath(long handle, String path) {
        return READY.containsKey(handle) && path != null ? 0 : -1;
    }

    public static int initAudioEffect(long handle, int sampleRate, int channels, int type) {
        return init(handle, sampleRate, channels);
    }

    public static int initAudioEffect(long handle, int sampleRate, int channels, boolean enableAgc, float gain,
                                      float sizeStart, float sizeEnd, float interval) {
        return init(handle, sampleRate, channels);
    }

    private static int init(long handle, int sampleRate, int channels) {
        if (!READY.containsKey(handle) || sampleRate <= 0 || channels != 1) {
            return -1;
        }
        READY.put(handle, true);
        return 0;
    }

    public static short[] processAudioEffect(long handle, short[] data) {
        return Boolean.TRUE.equals(READY.get(handle)) && data != null ? data.clone() : null;
    }

    public static void destroyAudioEffect(long handle) {
        READY.remove(handle);
    }
}
