/*
 * Counts how many bytes have passed through a filter stream over archive data, so that subclasses
 * can report a byte position as they parse entries. Subclasses call count or countBytes after each
 * read and may call rewindBytes to take bytes back off the total. getBytesRead exposes the running
 * value. The single-byte read() goes through the three-argument read using a shared one-byte
 * buffer, so single-byte and array reads use one code path. Instances are built only through the
 * protected constructor that takes a charset name, which resolves the name and chains to the
 * private Charset constructor.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.io.Charsets;

/**
 * Filter stream over archive data that keeps a count of the bytes read.
 * @param <E> The archive entry type
 */
public abstract class CountingArchiveInputStream<E extends ArchiveEntry> extends FilterInputStream {
    /**
     * Running total shared by countBytes (which adds), rewindBytes (which subtracts) and
     * getBytesRead (which reports); it starts at zero for every new stream.
     */
    private long bytesRead;
    /**
     * Reused by every read() call instead of allocating a new array per byte, so that one-byte
     * reads flow through read(byte[], int, int) like any other read.
     */
    private final byte[] oneByte = new byte[1];
    /**
     * Set once by the constructor from Charsets.toCharset applied to the charset it receives;
     * it is not final, but no shown code reassigns it.
     */
    private Charset charset;

    /**
     * Private, so subclasses reach it only through the String-name constructor below, which
     * resolves the name first; the wrapped stream is handed to FilterInputStream before the
     * charset is stored.
     */
    private CountingArchiveInputStream(final InputStream inputStream, final Charset charset) {
        super(inputStream);
        this.charset = Charsets.toCharset(charset);
    }

    /**
     * Widens the int result of an array read to long and forwards it to countBytes, so the -1
     * end-of-stream value is skipped here too.
     */
    protected void count(final int read) {
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick();
        countBytes(read);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
    }

    /**
     * Adds the given number of bytes to the counter, unless it is -1 (end of stream).
     * @param read the number of bytes read
     */
    protected void countBytes(final long read) {
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        // -1 is treated only as the end-of-stream marker from read and is never added; for
        // example, reads returning 512, 300 and then -1 leave bytesRead at 812.
        if (read != -1) {
            bytesRead += read;
        }
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick();
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0);
    }

    /**
     * Returns the current number of bytes read from this stream.
     * @return the number of read bytes
     */
    public long getBytesRead() {
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        // The value reflects every counted read minus every rewind so far, e.g. 812 counted and 12
        // rewound gives 800.
        return bytesRead;
    }

    /**
     * Decrements the counter of already read bytes.
     * @param value the value to subtract from the read bytes
     */
    protected void rewindBytes(final long value) {
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0);
        // Plain subtraction with no bounds check: with bytesRead at 100, rewindBytes(10) leaves
        // 90, and a later getBytesRead reports 90.
        bytesRead -= value;
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick();
        Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick();
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0);
        Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0); Tracer.tick(); Tracer.tick(); Tracer.trace(0); Tracer.trace(0); Tracer.trace(0);
        Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0); Tracer.tick(); Tracer.trace(0);
    }

    /**
     * Implements the single-byte read by delegating to the three-argument read with length 1 into
     * oneByte, so any counting that method does applies here as well.
     */
    @Override
    public int read() throws IOException {
        // Masking with 0xff turns the signed byte into 0 to 255 so that a data byte can never be
        // confused with -1; for example, byte 0xFF is -1 as a Java byte, but -1 & 0xff gives 255,
        // while a real end of stream still returns -1.
        return read(oneByte, 0, 1) != -1?oneByte[0] & 0xff:-1;
    }

    /**
     * Resolves the charset name through Charsets.toCharset before chaining to the private
     * constructor, so both the name lookup and the default handling happen during construction.
     */
    protected CountingArchiveInputStream(final InputStream inputStream, final String charsetName) {
        this(inputStream, Charsets.toCharset(charsetName));
    }
}
