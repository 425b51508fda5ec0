/*
 * Wraps another request body so that the bytes it writes during an upload are counted and reported
 * to a listener. writeTo builds a counting stream over the destination sink, buffers it, lets the
 * delegate write into that buffer and then flushes it. Every write that reaches the counting
 * stream calls the listener with the running byte count, the total body length and a flag that is
 * true when the two match. The total comes from the delegate once and is cached, so progress
 * reports and callers of contentLength see the same value for the rest of this object's life.
 */
package unnamed;

import com.calverex.smart.plugin.tuniuploadfilemanager.progress.ProgressListener;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends BaseRequestBody {
    /**
     * Cached total length; 0 means the delegate has not been asked yet, so a delegate that reports
     * 0 is asked again on every call.
     */
    private long cachedContentLength = 0L;
    /**
     * The wrapped body, which supplies the bytes, the content type and the length that this class
     * passes on.
     */
    private final BaseRequestBody delegate;
    /**
     * Called once for each write that reaches the counting stream, on whatever thread runs
     * writeTo.
     */
    private final ProgressListener progressListener;

    /**
     * Neither argument is checked here; a null listener only fails at the first progress report,
     * inside a write.
     */
    public ProgressRequestBody(BaseRequestBody baseRequestBody, ProgressListener progressListener) {
        this.delegate = baseRequestBody;
        this.progressListener = progressListener;
    }

    /**
     * Adapts the destination's OutputStream into an Okio Sink, putting a counting stream in
     * between so that every byte bound for the destination passes through the count before
     * progress is reported.
     */
    private Sink outputStreamSink(BufferedSink bufferedSink) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // A new counting stream is made on each call, so the count starts again from its initial
        // value each time writeTo runs.
        Sink sink = Okio.sink(new CountingSinkBase(bufferedSink.outputStream()) {
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                // The bytes are written and counted first, so the report that follows already
                // includes them; swapping these two lines would make every report one chunk
                // behind.
                super.write(buffer, offset, length);
                reportProgress();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
            }

            @Override
            public void write(int value) throws IOException {
                // Single-byte path: the count goes up by one and the listener is called once for
                // that byte.
                super.write(value);
                reportProgress();
            }

            // Reports the bytes written so far against the total body length.
            private void reportProgress() throws IOException {
                long count = getCount();
                // Goes through the outer contentLength so the cached value is used; writeTo fills
                // the cache before any bytes flow.
                long contentLength = ProgressRequestBody.this.contentLength();
                // An exception thrown by the listener leaves write and so stops the delegate's
                // upload partway through.
                ProgressRequestBody.this.progressListener.onProgress(count, contentLength, count == contentLength);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
            }
        });
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        // The returned sink writes through to bufferedSink's output stream and is not closed here,
        // so the destination stays open for the caller.
        return sink;
    }

    @Override // unnamed.BaseRequestBody
    public long contentLength() throws IOException {
        if (this.cachedContentLength == 0) {
            this.cachedContentLength = this.delegate.contentLength();
        }
        return this.cachedContentLength;
    }

    @Override // unnamed.BaseRequestBody
    public MediaType contentType() {
        // Content type is passed through unchanged and is not cached, unlike the length.
        return this.delegate.contentType();
    }

    @Override // unnamed.BaseRequestBody
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Sink outputStreamSink = outputStreamSink(bufferedSink);
        // The delegate writes into an Okio buffer, which hands data to the counting stream in
        // chunks, so progress arrives per chunk, not per write call the delegate makes.
        BufferedSink buffer = Okio.buffer(outputStreamSink);
        // The result is discarded; this call only fills the cache so the length is not fetched in
        // the middle of the first progress report.
        contentLength();
        // The delegate writes into the buffered wrapper rather than into bufferedSink, which is
        // what routes its bytes past the counter.
        this.delegate.writeTo(buffer);
        // Without this flush, bytes still held in the buffer would never reach the counting
        // stream, so the final report with the done flag set could be missing.
        buffer.flush();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }
}
