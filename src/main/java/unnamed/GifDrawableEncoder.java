/*
 * Writes a GIF resource to a Glide cache file by copying whatever gif.getBuffer() returns, with no
 * re-encoding of frames. Glide first asks getEncodeStrategy, then calls encode, which casts the
 * untyped resource and hands it to encodeGif. encodeGif writes through ByteBufferUtil and turns
 * any IOException into a false result, so the caller learns of success or failure only as a
 * boolean.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements ResourceEncoder {
    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options encodeOptions) {
        // SOURCE tells Glide that this encoder stores the original source data, so the cache file
        // holds unchanged bytes rather than a transformed result.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Object obj, @NonNull File file, @NonNull Options options) {
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Resource resource = (Resource)obj;
        return this.encodeGif(resource, file, options);
    }

    public boolean encodeGif(@NonNull Resource<GifDrawable> resource,@NonNull File file,@NonNull Options options) {
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        Tracer.tick();
        Tracer.record(0);
        // The implicit cast to GifDrawable happens here, on the value that get() returns.
        GifDrawable gif = resource.get();
        try {
            // Returns true only when the write finishes without an IOException; other exceptions
            // are not caught and reach the caller.
            ByteBufferUtil.toFile(gif.getBuffer(), file);
            return true;
        } catch (IOException e) {
            // The IOException is swallowed here, so callers see failure only as a false return and
            // never see the exception itself.
            Log.isLoggable("GifEncoder", 5);
            return false;
        }
    }
}
