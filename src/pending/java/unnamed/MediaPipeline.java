/*
 * Holds one configured transcoding pipeline: a required source and target, an optional decoder,
 * renderer and encoder, an optional output format, and the output width and height. Instances are
 * immutable and can only be created through the nested Builder. The Builder takes the required
 * parts up front, gathers the optional parts through chained setters, and copies everything into
 * the pipeline when build is called. Consumers read the stages back through the getters, and any
 * optional stage may be null.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.transcode.codec.Decoder;
import com.calverex.smart.transcode.codec.Encoder;
import com.calverex.smart.transcode.render.Renderer;
import com.calverex.smart.transcode.source.MediaSource;
import com.calverex.smart.transcode.target.MediaTarget;

/**
 * 转码图流水线
 *
 */
public class MediaPipeline {
    @NonNull
    private final MediaSource source;
    @Nullable
    private final Decoder decoder;
    @Nullable
    private final Renderer renderer;
    @Nullable
    private final Encoder encoder;
    @NonNull
    private final MediaTarget target;
    @Nullable
    private final MediaFormat format;
    private final int width;
    private final int height;

    @Nullable
    public Decoder getDecoder() {
        return decoder;
    }

    @Nullable
    public Encoder getEncoder() {
        return encoder;
    }

    @NonNull
    public MediaSource getSource() {
        return source;
    }

    @NonNull
    public MediaTarget getTarget() {
        return target;
    }

    @Nullable
    public Renderer getRenderer() {
        return renderer;
    }

    public int getWidth() {
        return width;
    }

    @Nullable
    public MediaFormat getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Private, so the Builder is the only way to create a pipeline, and every field is fixed from
     * then on.
     */
    private MediaPipeline(@NonNull MediaSource source,
                          @Nullable Decoder decoder, @Nullable Renderer renderer,
                          @Nullable Encoder encoder, @NonNull MediaTarget target,
                          @Nullable MediaFormat format, int width, int height) {
        this.source = source;
        this.decoder = decoder;
        this.renderer = renderer;
        this.encoder = encoder;
        this.target = target;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /**
     * Setters return the same Builder so calls can be chained, and build may be called more than
     * once. Each build copies the current values, so setter calls made afterwards do not change a
     * pipeline that was already built.
     */
    public static class Builder {

        private final MediaSource source;
        private Decoder decoder;
        private Renderer renderer;
        private Encoder encoder;
        private final MediaTarget target;
        @Nullable
        private MediaFormat format;
        private final int width;
        private int height;

        /**
         * Height starts equal to width, so the default output is square. For example, new
         * Builder(src, 720, tgt).build() gives 720x720, and adding setHeight(1280) gives 720x1280.
         */
        public Builder(@NonNull MediaSource source, int width, @NonNull MediaTarget target) {
            this.source = source;
            this.width = width;
            this.target = target;
            this.height = width;
        }

        @NonNull
        public MediaPipeline build() {
            // Optional stages that were never set are passed as null, and so is the format if
            // setFormat was never called.
            return new MediaPipeline(source, decoder, renderer, encoder, target, format, width, height);
        }

        @NonNull
        public Builder setDecoder(@Nullable Decoder decoder) {
            this.decoder = decoder;
            return this;
        }

        @NonNull
        public Builder setEncoder(@Nullable Encoder encoder) {
            this.encoder = encoder;
            return this;
        }

        @NonNull
        public Builder setRenderer(@Nullable Renderer renderer) {
            this.renderer = renderer;
            return this;
        }

        @NonNull
        public Builder setFormat(@Nullable MediaFormat format) {
            this.format = format;
            return this;
        }

        @NonNull
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }
    }
}
