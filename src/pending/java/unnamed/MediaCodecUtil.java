/*
 * Creates encoders from an encoder config's MIME type and looks up the codec info such an encoder
 * would be assigned. Lookups go through a shared LRU cache of ten entries keyed by MIME type. On a
 * miss, an encoder is actually created, its info is read and cached, and the encoder is released.
 * Creation failures surface as CodecException.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.LruCache;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.camera.video.internal.encoder.EncoderConfig;

import java.io.IOException;

/**
 * Utility for {@link MediaCodec}.
 */
public final class MediaCodecUtil {


    /**
     * Cache to speed-up obtaining a MediaCodecInfo of a specific MIME type.
     */
    @GuardedBy("codecInfoCache")
    private static final LruCache<String, MediaCodecInfo> codecInfoCache = new LruCache<>(10);

    /**
     * Creates a {@link MediaCodec} instance by an {@link EncoderConfig}.
     *
     * @throws CodecException Thrown when the {@link MediaCodec} cannot be found according to
     *                        the {@link EncoderConfig}, or the {@link MediaCodec} cannot be
     *                        instantiated according to the {@link EncoderConfig}.
     */
    @NonNull
    public static MediaCodec createEncoder(@NonNull EncoderConfig config)
            throws CodecException {
        // Only the config's MIME type is passed on, so no other config setting affects which
        // encoder is created.
        return createEncoderByType(config.getMimeType());
    }

    @NonNull
    private static MediaCodec createEncoderByType(@NonNull String mime)
            throws CodecException {
        try {
            return MediaCodec.createEncoderByType(mime);
        } catch (IOException | IllegalArgumentException e) {
            // IOException and IllegalArgumentException are both wrapped, so callers handle a
            // single checked exception type.
            throw new CodecException(e);
        }
    }

    /**
     * Gets a {@link MediaCodecInfo} that a {@link MediaCodec} will be assigned according to the
     * {@link EncoderConfig}.
     *
     * @throws CodecException Thrown when the {@link MediaCodec} cannot be found according to
     *                        {@link EncoderConfig}, or the {@link MediaCodec} cannot be
     *                        instantiated according to {@link EncoderConfig}.
     */
    @NonNull
    public static MediaCodecInfo getCodecInfo(
            @NonNull EncoderConfig config) throws CodecException {
        String mime = config.getMimeType();
        MediaCodecInfo info;

        // The lock covers only the get and the put, not encoder creation. Two threads that miss on
        // the same MIME type may each create an encoder, and the later put replaces the earlier
        // entry.
        synchronized (codecInfoCache) {
            info = codecInfoCache.get(mime);
        }

        if (info == null) {
            MediaCodec codec = null;
            try {
                codec = createEncoderByType(mime);
                info = codec.getCodecInfo();
                synchronized (codecInfoCache) {
                    codecInfoCache.put(mime, info);
                }
            } finally {
                // If createEncoderByType threw, codec is still null and nothing is released.
                // Otherwise the encoder is always released, even when reading or caching its info
                // fails.
                if (codec != null) {
                    codec.release();
                }
            }
        }

        return info;
    }
}
