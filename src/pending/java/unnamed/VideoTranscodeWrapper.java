/*
 * Builds and starts a trim-and-transcode job that turns one input video into an output file with
 * an H.264 video track, AAC audio and any other tracks that are kept. transcode first checks the
 * resolution, then makes two passes over the source's tracks with the same filter: the first sizes
 * the output target, the second builds one MediaPipeline per kept track with its own decoder,
 * encoder, renderer and target format. Video gets a scaled format and, when valid model info is
 * configured, an effect renderer. An overlay audio file is either mixed into the source audio or,
 * when source audio is removed, becomes its own track. The pipelines go to one shared
 * VideoTranscoder under a fresh session id, which cancel later uses.
 */
package unnamed;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.transcode.TransformationListener;
import com.calverex.smart.transcode.api.bean.Config;
import com.calverex.smart.transcode.api.bean.VideoEffectProcessorType;
import com.calverex.smart.transcode.api.callback.VideoEditOperationCallback;
import com.calverex.smart.transcode.api.callback.VideoEditProgressCallback;
import com.calverex.smart.transcode.filter.video.GlFilter;
import com.calverex.smart.transcode.model.RequestVideoInfo;
import com.calverex.smart.transcode.source.MediaSource;
import com.calverex.smart.transcode.target.MediaTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 视频编辑
 */
public class VideoTranscodeWrapper {

    private final String logTag = "[VideoEdit]MediaTransferWrapper";

    /**
     * Id of the job the last transcode call started; cancel reads it and then clears it, so a
     * second transcode replaces it and only the newest job can be cancelled from here. A call that
     * fails the resolution check leaves it unchanged.
     */
    private String sessionId;
    /**
     * One transcoder, made in the constructor and shared by every job; release and cancel both act
     * on it.
     */
    private final VideoTranscoder transcoder;

    public VideoTranscodeWrapper(Context context) {
        transcoder = new VideoTranscoder(context);
    }

    /**
     * Fits the source into the request box for the chosen level and never upscales: a source that
     * already fits keeps its exact size, otherwise one scale factor for both sides keeps the
     * aspect ratio. Example: request 1280x720 and source 1920x1088 give scale min(0.6667, 0.6618)
     * = 0.6618, width round(1270.6) = 1271 then 1268, height 720.
     */
    @NonNull
    private MediaFormat createTargetMediaFormat(Size videoSize, RequestVideoInfo requestVideoInfo) {
        int requestWidth = requestVideoInfo.requestWidth;
        int requestHeight = requestVideoInfo.requestHeight;
        // A square source, with width equal to height, counts as landscape and keeps the request
        // order.
        if (videoSize.getWidth() < videoSize.getHeight()) {
            // 说明是竖屏视频，需要交换输出 request 的 宽和高
            int temp = requestWidth;
            requestWidth = requestHeight;
            requestHeight = temp;
        }
        int dstWidth = requestWidth;
        int dstHeight = requestHeight;
        // Both sides must fit. Example: request 720x1280 after the swap and source 720x1280 copy
        // the source size as it is, with no alignment to 4.
        if (videoSize.getWidth() <= requestWidth && videoSize.getHeight() <= requestHeight) {
            dstWidth = videoSize.getWidth();
            dstHeight = videoSize.getHeight();
        }
        else {
            final float scale = Math.min(requestWidth / (float) videoSize.getWidth(),
                requestHeight / (float) videoSize.getHeight());
            // 宽高对齐到 4 的倍数
            dstWidth = Math.round(scale * videoSize.getWidth()) / 4 * 4;
            dstHeight = Math.round(scale * videoSize.getHeight()) / 4 * 4;
        }

        // The bit rate depends only on the output size, never on the source bit rate.
        final int bitrate = VideoUtils2.calculateBitrate(dstWidth, dstHeight);
        L.i(logTag, String.format(Locale.getDefault(), "createTargetMediaFormat, " +
                "requestW=%d, requestH=%d, dstW=%d, dstH=%d, videoW=%d, videoH=%d, dstBitrate=%d",
            requestWidth, requestHeight, dstWidth, dstHeight, videoSize.getWidth(), videoSize.getHeight(), bitrate));

        // Output is always AVC at 30 frames per second with a key frame every 5 seconds, whatever
        // the source frame rate.
        final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
            dstWidth, dstHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        return format;
    }

    /**
     * Reads the container duration in milliseconds through MediaMetadataRetriever, opening the
     * path as a Uri. Returns 0 when there is no duration entry or when opening, reading or parsing
     * throws; the exception is only printed.
     */
    private long getVideoDurationMs(Context context, String inputFilePath) {
        long cropDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri inputUri = Uri.parse(inputFilePath);
            retriever.setDataSource(context, inputUri);
            String originDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (originDuration !=null) {
                cropDuration = Long.parseLong(originDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cropDuration;
    }

    /**
     * Decides whether a source track gets a pipeline, and transcode uses it for both the counting
     * pass and the building pass, so the two agree. A null mime is always dropped, audio only with
     * removeAudio, and tracks that are neither video nor audio only with removeMetaData. Example:
     * with both flags set, video/avc is kept while audio/mp4a-latm and a text track are dropped.
     */
    private boolean shouldTranscodeTrack(String mime, boolean removeAudio, boolean removeMetaData) {
        if (mime == null) {
            L.e(logTag, "Mime type is null for track ");
            return false;
        }
        if (removeAudio && mime.startsWith("audio")) {
            return false;
        }
        if(removeMetaData && !mime.startsWith("video") && !mime.startsWith("audio")){
            return false;
        }
        return true;
    }


    /**
     * Builds an AAC output format that keeps the source's sample rate, channel count and duration,
     * so the source format must carry those three keys. The source bit rate is copied when
     * present; otherwise 0 is written as the target bit rate.
     */
    protected MediaFormat createAudioTargetFormat(MediaFormat mediaFormat) {
        final int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        long durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        int aacKbps = 0;
        if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            aacKbps = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
        }

        final MediaFormat format;
        final String audioEncodeType = MediaFormat.MIMETYPE_AUDIO_AAC;
        format = MediaFormat.createAudioFormat(audioEncodeType, sampleRate, channelCount);

        format.setInteger(MediaFormat.KEY_BIT_RATE, aacKbps);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        return format;
    }

    /**
     * 释放资源
     */
    public void release() {
        transcoder.release();
    }

    /**
     * 取消转码
     */
    public void cancel() {
        // Uses the id stored by the last transcode, which is null if none started or if it was
        // already cancelled. Clearing it afterwards means a second cancel does not reuse the old
        // id.
        transcoder.cancel(sessionId);
        sessionId = null;
    }

    /**
     * Failures found before the job is handed over call callback.onFailure with a string code and
     * return; these are 1 for no resolution, 2 for no kept track, and 4, 5 and 6 for
     * MediaSourceException, TranscodeException and any other exception. Once the job is handed
     * over, results arrive only through the listener. Either callback may be null.
     */
    public void transcode(Context context, String inputFilePath, final String destFilePath,
                          final Config config, final VideoEditOperationCallback callback,
                          final VideoEditProgressCallback progressCallback) {
        Size videoSize = VideoUtils2.getVideoSize(context, inputFilePath);
        // A zero or negative side means the size could not be read, so the method stops before a
        // session or a source is created.
        if (videoSize.getWidth() <= 0 || videoSize.getHeight() <= 0) {
            L.e(logTag, "transcode, get video resolution fail");
            if (callback != null) {
                callback.onFailure("1", "get video resolution fail", null);
            }
            return;
        }

        sessionId = UUID.randomUUID().toString();

        // Config times are in milliseconds and the trimmed source takes microseconds; for example,
        // startTime 1500 becomes 1,500,000.
        long cropStartUs = TimeUnit.MILLISECONDS.toMicros(config.startTime);
        long cropEndUs = TimeUnit.MILLISECONDS.toMicros(config.endTime);
        TimeRange timeRange = new TimeRange(cropStartUs, cropEndUs);

        try {
            Uri inputUri = Uri.fromFile(new File(inputFilePath));
            final MediaSource videoSource;
            videoSource = new TrimmedMediaSource(context, inputUri, timeRange);
            final int targetTrackCount;
            {
                int count = 0;
                // The first pass only counts kept tracks, going over indices up to videoSource.d()
                // and reading each MediaFormat from g(i). A format without a mime key gives null
                // and is skipped.
                for (int i = 0; i < videoSource.d(); i++) {
                    MediaFormat mediaFormat = videoSource.g(i);
                    String mime = null;
                    if (mediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                        mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                    }
                    if (!shouldTranscodeTrack(mime, config.removeAudio, config.removeMetadata)) continue;
                    ++count;
                }
                targetTrackCount = count;
            }
            // If every track is filtered out, for example an audio-only file with removeAudio set,
            // the method fails with code 2 before any target exists.
            if (targetTrackCount < 1) {
                L.e(logTag, "transcode, targetTrackCount < 1");
                if (callback != null) {
                    callback.onFailure("2",
                            "targetTrackCount < 1", null);
                }
                return;
            }
            // Slot count handed to FileMediaTarget; it must equal the number of pipelines added
            // below, which is why both passes filter with shouldTranscodeTrack.
            int targetTrackCountRight = targetTrackCount;

            // 如果添加水印音频，封装器 增加一个
            if (config.removeAudio && !TextUtils.isEmpty(config.overlayAudioPath)) {
                // Without removeAudio, the overlay is mixed into the source audio track instead,
                // so no slot is added.
                targetTrackCountRight++;
                L.i(logTag, "transcode, add overlay audio track," +
                        "targetTrackCount="+targetTrackCountRight);
            }


            final int orientation = videoSource.f();
            // Created once, before any pipeline exists, and shared by every pipeline, including
            // the overlay one.
            final MediaTarget mediaTarget = new FileMediaTarget(
                    destFilePath, targetTrackCountRight, orientation, 0);
            mediaTarget.b(true);
            final int srcTrackCount = videoSource.d();
            final List<MediaPipeline> pipelines = new ArrayList<>(srcTrackCount);
            // The second pass walks the same indices and skips the same tracks as the first, so
            // pipelines.size() equals targetTrackCount after the loop.
            for (int i = 0; i < srcTrackCount; i++) {
                MediaFormat originalFormat = videoSource.g(i);
                String mime = null;
                if (originalFormat.containsKey(MediaFormat.KEY_MIME)) {
                    mime = originalFormat.getString(MediaFormat.KEY_MIME);
                }
                if (!shouldTranscodeTrack(mime, config.removeAudio, config.removeMetadata)) {
                    L.i(logTag, "transcode, skip audio or meta data");
                    continue;
                }

                CodecEncoder encoder = new CodecEncoder();
                // setHeight receives pipelines.size() before this pipeline is added, which is its
                // 0-based position among kept tracks. Example: with tracks video, data and audio,
                // and the data track dropped, the audio track gets 1.
                MediaPipeline.Builder pipelineBuilder = new MediaPipeline.Builder(videoSource, i, mediaTarget)
                    .setHeight(pipelines.size())
                    .setEncoder(encoder)
                    .setDecoder(new CodecDecoder());
                // mime cannot be null here, because shouldTranscodeTrack drops null mimes.
                if (mime.startsWith("video")) {
                    L.i(logTag, "transcode, add video track");
                    // The quality level picks the request box that createTargetMediaFormat fits
                    // the video into.
                    RequestVideoInfo requestVideoInfo = VideoUtils2.getRequestVideoInfo(config.level.getLevel());
                    MediaFormat forcedMediaFormat = createTargetMediaFormat(videoSize, requestVideoInfo);
                    VideoRenderer renderer;
                    // Effect renderers are used only when the model info is present and valid and
                    // the effect type is one of the two magnifying types; every other case gets a
                    // plain VideoRenderer. Both effect renderers take the same detection options
                    // and a fresh filter list holding their one filter.
                    if (config.modelInfo != null && config.modelInfo.isValid()) {
                        final MagnifyingGlassRenderer.ObjectDetectOptions objectDetectParams =
                                new MagnifyingGlassRenderer.ObjectDetectOptions(
                                config.modelInfo.threshold, config.modelInfo.numThreads,
                                config.modelInfo.maxResults, config.modelInfo.labelAllowList,
                                config.modelInfo.modelPath);
                        List<GlFilter> glFiltersGpu = new ArrayList<>();
                        if (config.videoEffectProcessorType == VideoEffectProcessorType.VIDEO_EFFECT_PROCESSOR_TYPE_MAGNIFYING_GLASS) {
                            glFiltersGpu.add(new MagnifyingGlassFilter());
                            renderer = new MagnifyingGlassRenderer(context, glFiltersGpu, objectDetectParams);
                        } else if (config.videoEffectProcessorType == VideoEffectProcessorType.VIDEO_EFFECT_PROCESSOR_TYPE_MAGNIFYING_MOSAIC) {
                            glFiltersGpu.add(new MagnifyingMosaicFilter());
                            renderer = new MagnifyingMosaicRenderer(context, glFiltersGpu, objectDetectParams);
                        } else {
                            renderer = new VideoRenderer(null);
                        }
                    } else {
                        renderer = new VideoRenderer(null);
                    }
                    pipelineBuilder.setRenderer(renderer)
                            .setFormat(forcedMediaFormat);
                } else if (mime.startsWith("audio")) {
                    L.i(logTag, "transcode, add audio track");
                    // When an overlay path is set, it is mixed into this source audio track with
                    // the origin and overlay volumes from config; otherwise the list stays empty.
                    List<BgMixTransformationInfo> bgMixTransformationInfoList = new ArrayList<>();
                    if (!TextUtils.isEmpty(config.overlayAudioPath)) {
                        final Uri overlayAudioUri = Uri.fromFile(new File(config.overlayAudioPath));
                        bgMixTransformationInfoList.add(new BgMixTransformationInfo(context, overlayAudioUri, -1, config.originAudioVolume, config.overlayAudioVolume));
                    }
                    // The renderer gets the same encoder instance that the builder was given.
                    AudioRenderer renderer = new AudioRenderer(encoder, bgMixTransformationInfoList);
                    pipelineBuilder.setRenderer(renderer)
                            .setFormat(createAudioTargetFormat(originalFormat));
                } else {
                    // Tracks that are neither video nor audio, kept only when removeMetadata is
                    // false, get no renderer and a null target format.
                    pipelineBuilder.setFormat(null);
                }
                MediaPipeline pipeline = pipelineBuilder.build();
                pipelines.add(pipeline);
            }

            // 添加水印音频
            if (config.removeAudio && !TextUtils.isEmpty(config.overlayAudioPath)) {
                // If the duration cannot be read, getVideoDurationMs gives 0 and the overlay range
                // becomes 0 to 0.
                long originDuration = getVideoDurationMs(context, inputFilePath);
                long cropDurationUs = TimeUnit.MILLISECONDS.toMicros(originDuration);
                // 1）使用原视频源时间做裁剪
                // 2）添加音频从0开始
                TimeRange timeRangeOverlay = new TimeRange(0, cropDurationUs);
                final Uri overlayAudioUri = Uri.fromFile(new File( config.overlayAudioPath));
                final MediaSource audioSource = new TrimmedMediaSource(context, overlayAudioUri, timeRangeOverlay);
                final int audioTrackCount = audioSource.d();
                // Only the first audio track of the overlay file is used; the break stops after
                // it, which matches the single slot added to the target count.
                for (int i = 0; i < audioTrackCount; i++) {
                    MediaFormat originalFormat = audioSource.g(i);
                    String mime = null;
                    if (originalFormat.containsKey(MediaFormat.KEY_MIME)) {
                        mime = originalFormat.getString(MediaFormat.KEY_MIME);
                    }
                    if (mime.startsWith("audio")) {
                        L.i(logTag, "transcode, add overlay audio track");

                        CodecEncoder encoder = new CodecEncoder();
                        // Placed after every source pipeline; its renderer gets no mix list, so
                        // the overlay is encoded on its own.
                        MediaPipeline.Builder pipelineBuilder = new MediaPipeline.Builder(audioSource, i, mediaTarget)
                                .setHeight(pipelines.size())
                                .setEncoder(encoder)
                                .setDecoder(new CodecDecoder());
                        // 前面已经规划过了targetTrackCount
                        AudioRenderer renderer = new AudioRenderer(encoder);
                        pipelineBuilder.setRenderer(renderer).setFormat(createAudioTargetFormat(originalFormat));
                        MediaPipeline pipeline = pipelineBuilder.build();
                        pipelines.add(pipeline);
                        break;
                    }
                }
            }

            // Hands all pipelines to the shared transcoder under the new session id. From here the
            // listener bodies forward progress, report success with destFilePath, or report
            // failure with code 3.
            transcoder.transcode(sessionId, pipelines, new TransformationListener() {
                @Override
                public void d(String id) {
                    L.i(logTag, "clipVideo " + id + ", start");
                }

                @Override
                public void e(String id, float progress) {
                    if (progressCallback != null) {
                        progressCallback.onProgress(progress);
                    }
                }

                @Override
                public void b(String id, List<TrackTransformInfo> exceptions) {
                    L.i(logTag, "clipVideo " + id + ", complete success");
                    if (callback != null) {
                        callback.onSuccess(destFilePath);
                    }
                }

                @Override
                public void c(String id, List<TrackTransformInfo> exceptions) {
                    // Cancellation is only logged; neither callback is told.
                    L.i(logTag, "clipVideo " + id + ", cancel");
                }

                @Override
                public void a(String id, Throwable throwable, List<TrackTransformInfo> exceptions) {
                    L.e(logTag, "clipVideo " + id + ", error, " + throwable.toString());
                    if (callback != null) {
                        callback.onFailure("3",
                                "transcoding error," + throwable, null);
                    }
                }
            }, 100);
        } catch (MediaSourceException e) {
            // Reached for anything thrown while building the sources, target or pipelines, or
            // thrown by the transcode call itself; by then sessionId already holds the new id.
            e.printStackTrace();
            L.e(logTag, "error: " + e);
            if (callback != null) {
                callback.onFailure("4", "transcoding error," + e, null);
            }
        } catch (TranscodeException e) {
            e.printStackTrace();
            L.e(logTag, "error: " + e);
            if (callback != null) {
                callback.onFailure("5", "transcoding error," + e, null);
            }
        } catch (Exception e){
            e.printStackTrace();
            L.e(logTag, "error: " + e);
            if(callback != null){
                callback.onFailure("6", "transcoding error," + e, null);
            }
        }
    }


}
