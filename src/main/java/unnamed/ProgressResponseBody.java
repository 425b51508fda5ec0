/*
 * Wraps another response body so that every read of its content reports cumulative progress to a
 * listener, while the length and media type come straight from the wrapped body. Callers get an
 * Okio buffered source built over a forwarding source. Each read through it counts the bytes, adds
 * them to a running total held on the outer object, and then notifies the listener with that
 * total, the wrapped body's length and an end-of-stream flag. The wrapper is built once and
 * cached, so all readers share one count.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.calverex.smart.plugin.tunidownloadfilemanager.progress.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    /**
     * Supplies the raw bytes, the length and the media type; its length is queried again on every
     * progress report.
     */
    private final ResponseBody delegate;
    private final ProgressListener progressListener;
    /**
     * Null until source() first runs. Caching it means the wrapped source is read through exactly
     * one counting layer.
     */
    @Nullable
    private BufferedSource bufferedSource;
    /**
     * Running total of bytes delivered so far. It only ever grows and is never reset, so it covers
     * the whole stream read through the cached source.
     */
    private long bytesRead;

    /**
     * No source is opened here; the wrapped body's source is first requested when source() is
     * called. A null listener is accepted, but the first successful read then throws
     * NullPointerException.
     */
    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        progressListener = listener;
        bytesRead = 0;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * Builds the counting chain on first use and returns the same instance afterwards, so repeated
     * calls never stack a second counting layer and totals come from one place.
     */
    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }
        return bufferedSource;
    }

    /**
     * Decorates the given source so that each read updates bytesRead and fires one progress
     * callback. Reads are otherwise forwarded unchanged, and ForwardingSource also passes close
     * and timeout through to the wrapped source.
     */
    private Source source(Source source) {

        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Gives the number of bytes appended to sink, or -1 once the wrapped source is
                // exhausted. An IOException propagates before the total or the listener is
                // touched.
                long bytesReadCount = super.read(sink, byteCount);
                // The end marker -1 must not be added to the total. With reads of 8192 and 1808
                // bytes followed by -1, bytesRead goes to 8192, then 10000, and stays at 10000
                // instead of dropping to 9999.
                long increment = (bytesReadCount != -1) ? bytesReadCount : 0;
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                // The total is updated before the callback, so the listener always sees a count
                // that includes the chunk just read.
                bytesRead += increment;
                // listener lookup
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                // bytes read so far
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                // delegate lookup
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                // Called on every read, not only when the count changes, so the final
                // end-of-stream read repeats the last total with the done flag set. In the example
                // above, the third call reports 10000 and true. The length passed is whatever the
                // wrapped body reports at that moment.
                progressListener.onProgress(bytesRead, delegate.contentLength(), bytesReadCount == -1);
                // The raw count, including -1, is returned so that the buffered source above
                // detects end of stream normally.
                return bytesReadCount;
            }
        };
    }

}
