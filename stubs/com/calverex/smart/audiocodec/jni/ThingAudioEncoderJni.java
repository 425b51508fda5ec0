/*
 * Stand-in for the audio encoder's native library: it numbers the encoders it creates and keeps
 * each one's state. No encoding runs without the native library, so
 * nothing is handed back to the listener. A call out of order (encoding before set-up, after the
 * last block, or with an unknown handle) fails with AUDIO_CODEC_ERROR_INIT_FAILED.
 */
package com.calverex.smart.audiocodec.jni;

import com.calverex.smart.audiocodec.api.ThingAudioCodecConstants;
import com.calverex.smart.audiocodec.api.ThingAudioEncodeInputConfig;
import com.calverex.smart.audiocodec.api.ThingAudioEncodeOutputConfig;
import com.calverex.smart.audiocodec.api.ThingAudioEncoderListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingAudioEncoderJni {
    private static final int OK = ThingAudioCodecConstants.b.AUDIO_CODEC_SUCCESS.value();
    private static final int FAILED = ThingAudioCodecConstants.b.AUDIO_CODEC_ERROR_INIT_FAILED.value();
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** One encoder: set up, and ended (last block or stop). */
    private static final class Encoder {
        boolean ready;
        boolean ended;
    }

    private static final Map<Long, Encoder> ENCODERS = new ConcurrentHashMap<>();

    private ThingAudioEncoderJni() {
    }

    public static long create(ThingAudioEncoderListener listener) {
        long handle = NEXT.getAndIncrement();
        ENCODERS.put(handle, new Encoder());
        return handle;
    }

    public static int initializeWithConfig(long handle, ThingAudioEncodeInputConfig in, ThingAudioEncodeOutputConfig out) {
        Encoder encoder = ENCODERS.get(handle);
        if (encoder == null || in == null || out == null) {
            return FAILED;
        }
        encoder.ready = true;
        encoder.ended = false;
        return OK;
    }

    public static int encodeStream(long handle, byte[] data, int blockSize, boolean isLastData) {
        Encoder encoder = ENCODERS.get(handle);
        if (encoder == null || !encoder.ready || encoder.ended || data == null || blockSize < 0 || blockSize > data.length) {
            return FAILED;
        }
        encoder.ended = isLastData;
        return OK;
    }

    public static int stopEncode(long handle) {
        Encoder encoder = ENCODERS.get(handle);
        if (encoder == null) {
            return FAILED;
        }
        encoder.ended = true;
        return OK;
    }

    public static int destroy(long handle) {
        return ENCODERS.remove(handle) == null ? FAILED : OK;
    }
}
