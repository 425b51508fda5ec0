/*
 * Carries one chunk of audio plus its format description (codec, sample rate, channels, bit depth,
 * and optional bitrate and frame values) on top of the fields inherited from StreamData. Instances
 * come from three places: the no-argument constructor followed by direct field writes, the full
 * constructor, or Builder. Builder checks the session ID, holds optional values in nullable
 * fields, and in build() copies only the ones that were set into a new instance. Format fields are
 * boxed Integers so that null can mean not set, while timestamp is a primitive and reads 0 when
 * never assigned.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.Tracer;

/**
 * 音频数据块
 *
 * <p>用于音频流数据传输。
 */
public class StreamAudio extends StreamData {

  /**
   * 错误代码
   */
  @Nullable
  public Integer errorCode;

  /**
   * 音频编码格式
   *
   * <p>指定音频 payload 的编码格式。
   */
  @AudioCodecType
  @Nullable
  public Integer codecType;

  /**
   * 编码码率 (bps)
   */
  @Nullable
  public Integer bitrate;

  /**
   * 采样率 (Hz)
   */
  @Nullable
  public Integer sampleRate;

  /**
   * 声道数
   *
   * <p>指定音频的声道配置。
   */
  @AudioChannel
  @Nullable
  public Integer channels;

  /**
   * 采样精度 (bits)
   *
   * <p>每个音频采样点的位深。
   */
  @Nullable
  public Integer bitDepth;

  /**
   * 帧大小
   */
  @Nullable
  public Integer frameSize;

  /**
   * 帧时长
   */
  @Nullable
  public Integer frameDuration;

  /**
   * 数据流时间戳
   */
  public long timestamp;

  /** 本地文件路径 (可选) */
  @Nullable
  public String filePath;

  /** 原始音频二进制数据 */
  @Nullable
  public byte[] payload;

  /**
   * Leaves every Integer format field, filePath and payload null and timestamp at 0;
   * Builder.build() starts from this state and then fills fields in.
   */
  public StreamAudio() {}

  /**
   * 直接以全部音频参数创建音频数据
   *
   * @param payload 音频数据
   * @param dataId 数据 ID
   */
  public StreamAudio(
      @NonNull byte[] payload,
      int dataId, int streamFlag,
      long timestamp,
      @AudioCodecType int codecType,
      int sampleRate,
      @AudioChannel int channels,
      int bitDepth
  ) {
    // Keeps the caller's array itself rather than a copy, so later writes to that array change
    // this chunk's audio. This constructor never assigns sessionId, bitrate, frameSize,
    // frameDuration, errorCode or filePath, so those keep their initial values.
    this.payload = payload;
    this.dataId = dataId;
    this.streamFlag = streamFlag;
    this.timestamp = timestamp;
    // The int arguments are autoboxed into Integer fields, so after this constructor codecType,
    // sampleRate, channels and bitDepth are never null.
    this.codecType = codecType;
    this.sampleRate = sampleRate;
    this.channels = channels;
    this.bitDepth = bitDepth;
  }

  /**
   * StreamAudio 构建器
   *
   * <p>提供流式 API 构建 StreamAudio 实例。
   */
  public static class Builder {
    /**
     * Required values are set once in the constructor and never changed afterwards, so one Builder
     * can produce several instances with the same session and format.
     */
    private final String sessionId;
    private final byte[] payload;
    private final int codecType;
    private final int sampleRate;
    private final int channels;
    private final int bitDepth;
    /**
     * Optional values: null means the setter was never called, and build() then leaves the
     * matching StreamAudio field as it was, which is null for bitrate, frameSize and
     * frameDuration.
     */
    private Integer streamFlag;
    private Integer bitrate;
    private Integer frameSize;
    private Integer frameDuration;
    /**
     * This field is primitive, so it starts at 0 and build() always copies it; an instance built
     * without calling timestamp() carries timestamp 0.
     */
    private long timestamp;

    public Builder(
        String sessionId,
        @NonNull byte[] payload,
        @AudioCodecType int codecType,
        int sampleRate,
        @AudioChannel int channels,
        int bitDepth
    ) {
      // Only sessionId is validated: a null or empty string throws IllegalArgumentException before
      // anything is stored. The payload and the int format values are accepted as given, with no
      // null or range check, so for example a sample rate of 0 reaches the built instance
      // unchanged.
      if (sessionId == null || sessionId.isEmpty()) {
        throw new IllegalArgumentException("sessionId cannot be null or empty");
      }
      this.sessionId = sessionId;
      // The array reference is kept, not copied, so every instance built from this builder shares
      // the same payload array.
      this.payload = payload;
      this.codecType = codecType;
      this.sampleRate = sampleRate;
      this.channels = channels;
      this.bitDepth = bitDepth;
    }

    /**
     * 设置数据流标签
     *
     * @param streamFlag 数据流标签
     * @return Builder 实例
     */
    public Builder streamFlag(int streamFlag) {
      // Setters may be called in any order and more than once, and the last value wins. The only
      // builder field this method changes is streamFlag, which is assigned partway through the
      // Tracer calls.
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      // Boxing makes the field non-null, so build() will copy it onto the instance. For example,
      // streamFlag(0) still counts as set and writes 0 over the instance's inherited streamFlag.
      this.streamFlag = streamFlag;
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      return this;
    }

    /**
     * 设置编码码率
     *
     * @param bitrate 比特率 (bps)
     * @return Builder 实例
     */
    public Builder bitrate(int bitrate) {
      // Once set, this value is copied by build() into StreamAudio.bitrate, which otherwise stays
      // null. There is no range check, so 0 or negative values pass through.
      this.bitrate = bitrate;
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      return this;
    }

    /**
     * 设置帧大小
     *
     * @param frameSize 音频帧大小
     * @return Builder 实例
     */
    public Builder frameSize(int frameSize) {
      Tracer.mark(0);
      Tracer.tick();
      // After this call, build() copies frameSize to the instance; if the setter is never called,
      // the instance's frameSize stays null.
      this.frameSize = frameSize;
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      return this;
    }

    /**
     * 设置帧时长
     *
     * @param frameDuration 帧时长
     * @return Builder 实例
     */
    public Builder frameDuration(int frameDuration) {
      // The same rule holds here: a non-null frameDuration is copied by build(), and without this
      // call the instance's field stays null.
      this.frameDuration = frameDuration;
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      return this;
    }

    /**
     * 设置数据流时间戳
     *
     * @param timestamp 时间戳
     * @return Builder 实例
     */
    public Builder timestamp(long timestamp) {
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      // Overwrites the builder's default of 0; this is the only way a built instance gets a
      // non-zero timestamp.
      this.timestamp = timestamp;
      return this;
    }

    /**
     * 构建 StreamAudio 实例
     *
     * @return 构建完成的 StreamAudio 实例
     */
    public StreamAudio build() {
      // Each call creates a new StreamAudio and leaves the builder unchanged. Calling build()
      // twice therefore yields two distinct objects with equal field values that share one payload
      // array.
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      // Starting from the no-argument constructor means the builder never sets dataId, errorCode
      // or filePath; they keep their initial values.
      StreamAudio audio = new StreamAudio();
      audio.sessionId = this.sessionId;
      audio.payload = this.payload;
      // The required int values are autoboxed here, so on a built instance codecType, sampleRate,
      // channels and bitDepth are never null.
      audio.codecType = this.codecType;
      audio.sampleRate = this.sampleRate;
      audio.channels = this.channels;
      audio.bitDepth = this.bitDepth;
      audio.timestamp = this.timestamp;

      // 设置可选属性
      if (this.streamFlag != null) audio.streamFlag = this.streamFlag;
      // The null checks make unset optionals keep the instance's own values. Example: new
      // Builder("s1", data, c, 16000, ch, 16).bitrate(32000).build() gives bitrate 32000, while
      // frameSize and frameDuration stay null and streamFlag keeps its inherited initial value.
      if (this.bitrate != null) audio.bitrate = this.bitrate;
      if (this.frameSize != null) audio.frameSize = this.frameSize;
      if (this.frameDuration != null) audio.frameDuration = this.frameDuration;

      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      return audio;
    }
  }

  /**
   * 音频编码类型注解
   *
   * <p>指定音频编码的格式类型。
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioCodecType {
  }

  /**
   * 音频声道注解
   *
   * <p>指定音频声道配置。
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioChannel {
  }
}
