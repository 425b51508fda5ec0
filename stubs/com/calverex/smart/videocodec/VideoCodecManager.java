/*
 * Stand-in for the video codec SDK, whose native codecs can't be had: its encoders and decoders
 * run on Android's MediaCodec (H.264 or H.265, byte buffers in and out). An encoder takes raw
 * YUV 4:2:0 frames and hands each encoded frame to its listener; a decoder takes encoded frames
 * and hands each raw frame to its listener. A codec that the phone lacks gives null.
 */
package com.calverex.smart.videocodec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.calverex.smart.videocodec.api.ThingVideoCodecConstants;
import com.calverex.smart.videocodec.api.ThingVideoDecoderInterface;
import com.calverex.smart.videocodec.api.ThingVideoDecoderListener;
import com.calverex.smart.videocodec.api.ThingVideoEncoderInterface;
import com.calverex.smart.videocodec.api.ThingVideoEncoderListener;

import java.nio.ByteBuffer;

public final class VideoCodecManager {
    private static final String TAG = "VideoCodecManager";
    private static final long TIMEOUT_US = 10_000;

    public static Context appContext;

    private VideoCodecManager() {
    }

    public static void init() {
        Log.i(TAG, "init, context " + (appContext != null));
    }

    public static ThingVideoEncoderInterface createVideoEncoder(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID codecId, ThingVideoEncoderListener listener) {
        MediaCodec codec = create(codecId, true);
        return codec == null ? null : new Encoder(codec, codecId.mime, listener);
    }

    public static ThingVideoDecoderInterface createVideoDecoder(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID codecId, ThingVideoDecoderListener listener) {
        MediaCodec codec = create(codecId, false);
        if (codec == null) {
            return null;
        }
        try {
            codec.configure(MediaFormat.createVideoFormat(codecId.mime, 1920, 1080), null, null, 0);
            codec.start();
        } catch (RuntimeException e) {
            Log.e(TAG, "decoder configure failed", e);
            codec.release();
            return null;
        }
        return new Decoder(codec, listener);
    }

    private static MediaCodec create(ThingVideoCodecConstants.THING_VIDEO_CODEC_ID codecId, boolean encoder) {
        if (codecId == null) {
            return null;
        }
        try {
            return encoder ? MediaCodec.createEncoderByType(codecId.mime) : MediaCodec.createDecoderByType(codecId.mime);
        } catch (Exception e) {
            Log.e(TAG, "no codec for " + codecId.mime, e);
            return null;
        }
    }

    /** Queues one input frame, then hands on every output frame that is ready. */
    private static int feed(MediaCodec codec, byte[] data, long timestampUs, Output output) {
        try {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return -2;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            if (input == null || data.length > input.capacity()) {
                codec.queueInputBuffer(index, 0, 0, timestampUs, 0);
                return -3;
            }
            input.clear();
            input.put(data);
            codec.queueInputBuffer(index, 0, data.length, timestampUs, 0);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || out == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    continue;
                }
                if (out < 0) {
                    break;
                }
                ByteBuffer buffer = codec.getOutputBuffer(out);
                byte[] bytes = new byte[info.size];
                if (buffer != null) {
                    buffer.position(info.offset);
                    buffer.get(bytes);
                }
                codec.releaseOutputBuffer(out, false);
                if (output != null && info.size > 0) {
                    output.frame(bytes, info.presentationTimeUs, (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
                }
            }
            return 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "codec failed", e);
            return -1;
        }
    }

    private static int release(MediaCodec codec, boolean started) {
        try {
            if (started) {
                codec.stop();
            }
            codec.release();
            return 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "release failed", e);
            return -1;
        }
    }

    private interface Output {
        void frame(byte[] data, long timestamp, boolean keyFrame);
    }

    private static final class Encoder implements ThingVideoEncoderInterface {
        private final MediaCodec codec;
        private final String mime;
        private final ThingVideoEncoderListener listener;
        private boolean started;
        private boolean released;

        Encoder(MediaCodec codec, String mime, ThingVideoEncoderListener listener) {
            this.codec = codec;
            this.mime = mime;
            this.listener = listener;
        }

        @Override
        public int initialize(int width, int height, int frameRate) {
            if (released || width <= 0 || height <= 0 || frameRate <= 0) {
                return -1;
            }
            try {
                if (started) {
                    codec.stop();
                    started = false;
                }
                MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                started = true;
                return 0;
            } catch (RuntimeException e) {
                Log.e(TAG, "encoder configure failed", e);
                return -1;
            }
        }

        @Override
        public int encode(byte[] data, int width, int height, ThingVideoCodecConstants.THING_PIXEL_FORMAT pixelFormat, long timestamp) {
            if (!started || data == null) {
                return -1;
            }
            return feed(codec, data, timestamp, listener == null ? null : listener::onEncodedFrame);
        }

        @Override
        public int destroy() {
            if (released) {
                return -1;
            }
            released = true;
            int result = release(codec, started);
            started = false;
            return result;
        }
    }

    private static final class Decoder implements ThingVideoDecoderInterface {
        private final MediaCodec codec;
        private final ThingVideoDecoderListener listener;
        private boolean released;

        Decoder(MediaCodec codec, ThingVideoDecoderListener listener) {
            this.codec = codec;
            this.listener = listener;
        }

        @Override
        public int decode(byte[] data, int timestamp) {
            if (released) {
                return -1;
            }
            return feed(codec, data, timestamp, listener == null ? null : (bytes, time, key) -> listener.onDecodedFrame(bytes, time));
        }

        @Override
        public int destroy() {
            if (released) {
                return -1;
            }
            released = true;
            return release(codec, true);
        }
    }
}
