/*
 * Transcodes a video file into an H.264 output, optionally trimmed to a time range. The audio can
 * be kept, mixed with an overlay file or replaced by it, and the video can go through a
 * magnifying-glass renderer driven by an object-detection model. transcode() checks the source
 * size and counts the tracks that pass the EditConfig filters, so the file target is created with
 * the right track count. It then builds one pipeline per kept track, plus one for a replacement
 * audio file, and hands the list to the shared VideoTranscoder under a fresh task id. Results come
 * back through the listener as success, a numbered failure or progress values; cancel() targets
 * the id stored by the latest run.
 */
package unnamed;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;

import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditProgressCallback;
import com.calverex.smart.transcode.TransformationListener;
import com.calverex.smart.transcode.filter.video.GlFilter;
import com.calverex.smart.transcode.source.MediaSource;
import com.calverex.smart.transcode.target.MediaTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MediaTransferWrapper {
  private final String logTag = "[VideoEdit]MediaTransferWrapper";
  /**
   * One transcoder serves every transcode call on this wrapper; release() frees it.
   */
  private VideoTranscoder transferer;
  /**
   * Set only once the source resolution check in transcode passes; cancel() passes it on and then
   * clears it, so a second cancel sends null.
   */
  private String taskId;

  public MediaTransferWrapper(Context context) {
    transferer = new VideoTranscoder(context);
  }

  public void cancel() {
    transferer.cancel(taskId);
    taskId = null;
  }

  public void release() {
    transferer.release();
  }

  /**
   * Builds an AAC format that keeps the input's sample rate, channel count, bitrate and duration,
   * so the input format must carry all four keys.
   */
  protected MediaFormat convertAudioFormat(MediaFormat inputFormat) {
    int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    long durationUs = inputFormat.getLong(MediaFormat.KEY_DURATION);
    int bitrate = inputFormat.getInteger(MediaFormat.KEY_BIT_RATE);

    MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
        sampleRate,
        channelCount);
    audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    audioFormat.setLong(MediaFormat.KEY_DURATION, durationUs);
    return audioFormat;
  }

  /**
   * Fits the source size into the requested resolution, turned to match the source orientation,
   * and returns an AVC format with a size-based bitrate.
   */
  @NonNull
  private MediaFormat createTargetMediaFormat(Size inputCropArgs, Resolution resolutionInfo) {

    int requestWidth = resolutionInfo.width;
    int requestHeight = resolutionInfo.height;

    // A portrait source swaps the requested box: for a request of 1280x720, a 1000x1900 source is
    // fitted into 720x1280 instead.
    if (inputCropArgs.getWidth() < inputCropArgs.getHeight()) {
      requestWidth = resolutionInfo.height;
      requestHeight = resolutionInfo.width;
    }

    int dstWidth = requestWidth;
    int dstHeight = requestHeight;

    // Scales by the smaller ratio to keep the aspect. Example: 1000x1900 into 720x1280 gives
    // ratios 0.72 and 0.6737; the minimum 0.6737 yields 674 and 1280 before alignment.
    if (inputCropArgs.getWidth() > requestWidth || inputCropArgs.getHeight() > requestHeight) {
      float widthRatio = requestWidth / (float) inputCropArgs.getWidth();
      float heightRatio = requestHeight / (float) inputCropArgs.getHeight();
      float minRatio = Math.min(widthRatio, heightRatio);

      // Integer divide then multiply rounds down to a multiple of 4, so 674 becomes 672 and 1280
      // stays 1280.
      dstWidth = Math.round(inputCropArgs.getWidth() * minRatio) / 4 * 4;
      dstHeight = Math.round(inputCropArgs.getHeight() * minRatio) / 4 * 4;
    } else {
      // A source that already fits keeps its exact size and is not aligned to 4.
      dstWidth = inputCropArgs.getWidth();
      dstHeight = inputCropArgs.getHeight();
    }

    int dstBitrate = VideoUtils.getBitrate(dstWidth, dstHeight);
    Logger4.i(logTag, String.format("createTargetMediaFormat, requestW=%d, requestH=%d, dstW=%d, dstH=%d, videoW=%d, videoH=%d, dstBitrate=%d",
        requestWidth, requestHeight, dstWidth, dstHeight, inputCropArgs.getWidth(), inputCropArgs.getHeight(),
        dstBitrate));

    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dstWidth, dstHeight);
    format.setInteger(MediaFormat.KEY_BIT_RATE, dstBitrate);
    // Output is fixed at 30 fps with a key frame every 5 seconds, whatever the source rate.
    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

    return format;
  }

  /**
   * Returns the source length in milliseconds, or 0 when the metadata has no duration or any step
   * throws.
   */
  private long getDurationMs(Context context, String srcVideo) {
    long originDuration = 0;
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(context, Uri.parse(srcVideo));
      String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      originDuration = durationString != null ? Long.parseLong(durationString) : 0;
      mediaMetadataRetriever.release();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return originDuration;
  }

  /**
   * Decides whether a track is copied into the output: a null MIME is always dropped, audio is
   * dropped when removeAudio is set, and tracks that are neither audio nor video are dropped only
   * when removeMetaData is set.
   */
  private boolean isTrackSelected(String format, boolean removeAudio, boolean removeMetaData) {
    if (format == null) {
      return false;
    }
    if (removeAudio && format.startsWith("audio")) {
      return false;
    }
    if (removeMetaData && !format.startsWith("video")
        && !format.startsWith("audio")) {
      return false;
    }
    return true;
  }

  /**
   * Model settings for the magnifying-glass effect; they are copied field by field into
   * MagnifyingGlassRenderer.Config.
   */
  public static class ObjectDetectModelInfo2 {
    public float threshold = 0.4f;
    public int numThreads = 2;
    public int maxResults = 2;
    public String modelPath;
    public List<String> labelAllowList;

    /**
     * The effect is used only with a non-empty model path and at least one allowed label.
     */
    boolean isValid() {
      return !TextUtils.isEmpty(modelPath) && labelAllowList != null && !labelAllowList.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
      return "ObjectDetectModelInfo{" +
          "threshold=" + threshold +
          ", numThreads=" + numThreads +
          ", maxResults=" + maxResults +
          ", modelPath='" + modelPath + '\'' +
          ", labelAllowList=" + labelAllowList +
          '}';
    }
  }

  /**
   * Per-call options read by transcode; startTime and endTime are milliseconds.
   */
  public static class EditConfig {
    String overlayAudioPath;
    float originAudioVolume = 0.5f;
    float overlayAudioVolume = 0.5f;
    boolean removeAudio = false;
    boolean removeMetadata = true;
    VideoEffectProcessorType videoEffectProcessorType = VideoEffectProcessorType.VIDEO_EFFECT_PROCESSOR_TYPE_NONE;
    ObjectDetectModelInfo2 modelInfo;
    long startTime = 0;
    /**
     * The Long.MAX_VALUE default means no end trim.
     */
    long endTime = Long.MAX_VALUE;
    ResolutionLevel level = ResolutionLevel.Level_720_1280_3145;

    @NonNull
    @Override
    public String toString() {
      return "Config{" +
          "overlayAudioPath='" + overlayAudioPath + '\'' +
          ", originAudioVolume=" + originAudioVolume +
          ", overlayAudioVolume=" + overlayAudioVolume +
          ", removeAudio=" + removeAudio +
          ", removeMetadata=" + removeMetadata +
          ", videoEffectProcessorType=" + videoEffectProcessorType +
          ", modelInfo=" + modelInfo +
          ", startTime=" + startTime +
          ", endTime=" + endTime +
          ", level=" + level +
          '}';
    }
  }

  /**
   * Failures are reported once through resultCallback with a code: 1 bad resolution, 2 no kept
   * tracks, 3 error during transcoding, 4 source error, 5 target error, 6 anything else.
   */
  public void transcode(Context context,
                        String srcVideo,
                        String destVideo,
                        EditConfig config,
                        final VideoEditOperationCallback resultCallback,
                        final VideoEditProgressCallback progressCallback) {

    Size inputVideoArgs = VideoUtils.getVideoSize(context, srcVideo);

    // A zero or negative size stops the call before a task id is made, so cancel() still targets
    // any earlier id.
    if (inputVideoArgs.getWidth() <= 0 || inputVideoArgs.getHeight() <= 0) {
      Logger4.w(logTag, "transcode, get video resolution fail");
      if (resultCallback != null) {
        resultCallback.onFailure("1", "get video resolution fail", null);
      }
      return;
    }

    taskId = UUID.randomUUID().toString();

    // TimeUnit conversion saturates, so the default endTime of Long.MAX_VALUE stays Long.MAX_VALUE
    // rather than overflowing.
    long startUs = TimeUnit.MILLISECONDS.toMicros(config.startTime);
    long endUs = TimeUnit.MILLISECONDS.toMicros(config.endTime);
    TimeRange timeRange = new TimeRange(startUs, endUs);

    try {
      Uri uri1 = Uri.fromFile(new File(srcVideo));
      final MediaSource videoSource = new TrimmedMediaSource(context, uri1, timeRange);

      // First pass counts the kept tracks, because the target must know its track count before any
      // pipeline is added.
      int trackCount = videoSource.d();
      int targetTrackCount = 0;

      for (int track = 0; track < trackCount; track++) {
        MediaFormat inputFormat = videoSource.g(track);
        String mimeFormat = inputFormat.containsKey(MediaFormat.KEY_MIME)
            ? inputFormat.getString(MediaFormat.KEY_MIME)
            : null;

        if (isTrackSelected(mimeFormat, config.removeAudio, config.removeMetadata)) {
          targetTrackCount++;
        }
      }
      // Every track filtered out, for example an audio-only file with removeAudio set, ends here
      // with code 2.
      if (targetTrackCount < 1) {
        Logger4.w(logTag, "transcode, targetTrackCount < 1");
        if (resultCallback != null) {
          resultCallback.onFailure("2", "targetTrackCount < 1", null);
        }
        return;
      }

      // Reserves the slot for the replacement audio pipeline built after the main loop.
      if (config.removeAudio && !TextUtils.isEmpty(config.overlayAudioPath)) {
        targetTrackCount++;
        Logger4.i(logTag, "transcode, add overlay audio track,targetTrackCount=" + targetTrackCount);
      }
      int degrees = videoSource.f();
      // The target is built from the track count reserved above and the value from f().
      MediaTarget targetMediaTarget = new FileMediaTarget(destVideo, targetTrackCount, degrees,
          0);
      targetMediaTarget.b(true);
      List<MediaPipeline> pipelines = new ArrayList<>(trackCount);

      // Second pass repeats the same filter, so the pipelines built here match the count used for
      // the target.
      for (int track = 0; track < trackCount; track++) {
        MediaFormat inputFormat = videoSource.g(track);
        final String mimeFormat = inputFormat.containsKey(MediaFormat.KEY_MIME)
            ? inputFormat.getString(MediaFormat.KEY_MIME)
            : null;
        if (!isTrackSelected(mimeFormat, config.removeAudio, config.removeMetadata)) {
          Logger4.i(logTag, "transcode, skip audio or meta data");
          continue;
        }
        CodecEncoder encoder = new CodecEncoder();
        // Using the current list size as the output index numbers the output tracks 0, 1, 2 in the
        // order their pipelines are added.
        final MediaPipeline.Builder mediaPipelineBuilder = new MediaPipeline.Builder(videoSource, track, targetMediaTarget)
            .setTargetTrack(pipelines.size())
            .setEncoder(encoder)
            .setDecoder(new CodecDecoder());
        // mimeFormat is non-null here because isTrackSelected rejects null.
        if (mimeFormat.startsWith("video")) {
          Logger4.i(logTag, "transcode, add video track");
          Resolution resolution = VideoUtils.getResolutionLevel(config.level.getLevel());
          // The output size comes from the full source frame measured at the start and the
          // resolution level in the config.
          MediaFormat outputFormat = createTargetMediaFormat(inputVideoArgs, resolution);
          VideoSourceRenderer videoRenderer;
          // Falls back to the plain renderer when the effect is requested but the model info is
          // missing or fails isValid.
          if (config.videoEffectProcessorType == VideoEffectProcessorType.VIDEO_EFFECT_PROCESSOR_TYPE_MAGNIFYING_GLASS && config.modelInfo != null && config.modelInfo.isValid()) {
            MagnifyingGlassRenderer.Config mGlConfig = new MagnifyingGlassRenderer.Config(
                config.modelInfo.threshold,
                config.modelInfo.numThreads,
                config.modelInfo.maxResults,
                config.modelInfo.labelAllowList,
                config.modelInfo.modelPath
            );
            ArrayList<GlFilter> videoFilters = new ArrayList<>();
            videoFilters.add(new MagnifyingGlassFilter());
            videoRenderer = new MagnifyingGlassRenderer(context, videoFilters, mGlConfig);
          } else {
            videoRenderer = new VideoSourceRenderer(null);
          }
          mediaPipelineBuilder
              .setRenderer(videoRenderer)
              .setFormat(outputFormat);
        } else if (mimeFormat.startsWith("audio")) {
          // 音频处理
          Logger4.i(logTag, "transcode, add audio track");
          List<OverlayAudioSource> audioSources = new ArrayList<>();
          // Audio tracks reach this branch only when removeAudio is false, so here the overlay is
          // mixed into the original audio using the two volume settings rather than replacing it.
          if (!TextUtils.isEmpty(config.overlayAudioPath)) {
            Uri audioUri = Uri.fromFile(new File(config.overlayAudioPath));
            audioSources.add(new OverlayAudioSource(
                context,
                audioUri,
                -1,
                config.originAudioVolume,
                config.overlayAudioVolume));
          }
          AudioRenderer audioRenderer = new AudioRenderer(encoder, audioSources);
          mediaPipelineBuilder
              .setRenderer(audioRenderer)
              .setFormat(convertAudioFormat(inputFormat));
        } else {
          // Other kept tracks, present only when removeMetadata is false, get a null output
          // format.
          mediaPipelineBuilder.setFormat(null);
        }
        MediaPipeline pipeline = mediaPipelineBuilder.build();
        pipelines.add(pipeline);
      }
      // Replacement mode: the original audio was filtered out, and the overlay file becomes its
      // own output track.
      if (config.removeAudio && !TextUtils.isEmpty(config.overlayAudioPath)) {
        long originDuration = getDurationMs(context, srcVideo);

        long trimmedMs = Math.max(0, Math.min(config.endTime, originDuration) - config.startTime);
        long durationUs = TimeUnit.MILLISECONDS.toMicros(trimmedMs);
        // The overlay is cut from 0 to the length of the trimmed range; a duration of 0 gives an
        // empty range.
        TimeRange overlayAudioRange = new TimeRange(0, durationUs);
        Uri audioUri = Uri.fromFile(new File(config.overlayAudioPath));
        MediaSource audioSource = new TrimmedMediaSource(context, audioUri, overlayAudioRange);
        int audioTrackCount = audioSource.d();
        for (int track = 0; track < audioTrackCount; track++) {
          MediaFormat inputFormat = audioSource.g(track);

          String mimeFormat = inputFormat.containsKey(MediaFormat.KEY_MIME)
              ? inputFormat.getString(MediaFormat.KEY_MIME)
              : null;

          // Only the first audio track of the overlay file is used; break stops the loop after it.
          if (mimeFormat.startsWith("audio")) {
            Logger4.i(logTag, "transcode, add overlay audio track");
            CodecEncoder encoder = new CodecEncoder();
            final MediaPipeline.Builder builder = new MediaPipeline.Builder(audioSource, track, targetMediaTarget)
                .setTargetTrack(pipelines.size())
                .setEncoder(encoder)
                .setDecoder(new CodecDecoder());
            builder.setRenderer(new AudioRenderer(encoder))
                .setFormat(convertAudioFormat(inputFormat));
            MediaPipeline pipeline = builder.build();
            pipelines.add(pipeline);
            break;
          }
        }
      }
      // Starts the run under taskId; the listener forwards progress and turns the end state into
      // the result callback.
      transferer.transcode(taskId, pipelines, new TransformationListener() {
        @Override
        public void c(String id, List<TrackTransformationInfo> progress) {
          Logger4.i(logTag, "clipVideo " + id + ", cancel");
        }

        @Override
        public void d(String id) {
          Logger4.i(logTag, "clipVideo " + id + ", start");
        }

        // Progress values go straight to progressCallback, with no scaling here.
        @Override
        public void e(String id, float progress) {
          if (progressCallback != null) {
            progressCallback.onProgress(progress);
          }
        }

        @Override
        public void a(String id, Throwable cause, List<TrackTransformationInfo> progress) {
          Logger4.i(logTag, "clipVideo " + id + ", error, " + cause.toString());
          if (resultCallback != null) {
            resultCallback.onFailure("3", "transcoding error," + cause.toString(), null);
          }
        }

        @Override
        public void b(String id, List<TrackTransformationInfo> progress) {
          Logger4.i(logTag, "clipVideo " + id + ", complete success");
          if (resultCallback != null) {
            resultCallback.onSuccess(destVideo);
          }
        }
      }, 100);
    } catch (MediaSourceException e) {
      // Errors while opening the source or reading its tracks give code 4.
      Logger4.w(logTag, "error: " + e.toString());
      if (resultCallback != null) {
        resultCallback.onFailure("4", "transcoding error," + e.toString(), null);
      }
    } catch (MediaTargetException e) {
      // Errors while creating the output file give code 5.
      Logger4.w(logTag, "error: " + e.toString());
      if (resultCallback != null) {
        resultCallback.onFailure("5", "transcoding error," + e.toString(), null);
      }
    } catch (Exception e) {
      // Any other exception while building the pipelines or starting the run gives code 6.
      Logger4.w(logTag, "error: " + e.toString());
      if (resultCallback != null) {
        resultCallback.onFailure("6", "transcoding error," + e.toString(), null);
      }
    }
  }
}
