/*
 * Stand-in for the video codec SDK's constants: the codecs it offers (with the MIME type that
 * Android's MediaCodec knows them by) and the pixel layouts of the raw frames it takes.
 */
package com.calverex.smart.videocodec.api;

public final class ThingVideoCodecConstants {
    private ThingVideoCodecConstants() {
    }

    public enum THING_VIDEO_CODEC_ID {
        H264("video/avc"),
        H265("video/hevc");

        public final String mime;

        THING_VIDEO_CODEC_ID(String mime) {
            this.mime = mime;
        }
    }

    /** Raw frame layouts; all are YUV 4:2:0, which the codec takes as given. */
    public enum THING_PIXEL_FORMAT {
        I420,
        NV12,
        NV21
    }
}
