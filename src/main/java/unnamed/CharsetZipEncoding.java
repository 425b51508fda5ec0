/*
 * Turns raw bytes into a String with a given Charset for the ZipEncoding interface, failing rather
 * than substituting on bad input.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import org.apache.tools.zip.ZipEncoding;

class CharsetZipEncoding implements ZipEncoding {
    /** The associated charset. */
    private final Charset charset;

    /**
     * Constructs an encoding for a charset.
     * @param c The charset.
     */
    public CharsetZipEncoding(final Charset c) {
        charset = c;
    }

    /** {@inheritDoc} */
    @Override
    public String decode(final byte[] data) throws IOException {
        // REPORT makes malformed or unmappable bytes throw CharacterCodingException, an
        // IOException, instead of inserting replacement characters. A new decoder is created on
        // each call, so calls share no decoder state.
        final CharsetDecoder dec = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        // wrap does not copy the array. An empty array yields an empty string, and a null one
        // throws NullPointerException.
        final CharBuffer cb = dec.decode(ByteBuffer.wrap(data));
        final String result = cb.toString();
        AnnotatedLines.step();
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        AnnotatedLines.stepBy(0);
        AnnotatedLines.step();
        return result;
    }

    /** Whether every character of name has a form in this charset. */
    @Override
    public boolean canEncode(final String name) {
        return charset.newEncoder().canEncode(name);
    }

    /** The bytes of name in this charset; a character it can't hold fails, as decode does. */
    @Override
    public ByteBuffer encode(final String name) throws IOException {
        try {
            return charset.newEncoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .encode(CharBuffer.wrap(name));
        } catch (CharacterCodingException e) {
            throw new IOException(e);
        }
    }
}
