/*
 * Builds ZipEncoding objects from a charset name or a Charset, each marked with whether its
 * charset is UTF-8. A name that cannot be resolved falls back to the platform default charset, and
 * the UTF-8 flag is always computed from the charset actually chosen. The UTF-8 test compares a
 * name without regard to case against the canonical name of the JVM's UTF-8 charset and then
 * against its aliases. One encoding, built from CharsetNameConstants.DEFAULT_ENCODING, is created
 * when the class is initialized and kept in a static field.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.commons.compress.archivers.zip.ZipEncoding;

/**
 * Creates {@link ZipEncoding}s for charset names and charsets.
 */
public abstract class ZipEncodingHelper {

    /**
     * Computed once, during class initialization; any exception that escapes getZipEncodingByName
     * here makes initialization of the whole class fail.
     */
    static final ZipEncoding defaultZipEncoding = getZipEncodingByName(CharsetNameConstants.DEFAULT_ENCODING);
    /**
     * Every call builds a new encoding object; nothing is cached apart from the static default
     * above.
     */
    public static ZipEncoding getZipEncodingByName(String name) {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        // Set to the default before the lookup so that the catch block can leave it in place as
        // the fallback.
        Charset requestedCharset = Charset.defaultCharset();
        try {
            // Only UnsupportedCharsetException leads to the fallback; any other exception from
            // CharsetUtil.forName propagates to the caller.
            requestedCharset = CharsetUtil.forName(name);
        } catch (UnsupportedCharsetException e) {
            // fall back to the platform default charset
        }
        // The flag is decided from the canonical name of the charset actually used, so after a
        // fallback it reflects the platform default, not the name that was asked for.
        final boolean useUtf8 = isUtf8EncodingName(requestedCharset.name());
        CharsetZipEncoding2 charsetZipEncoding = new CharsetZipEncoding2(requestedCharset, useUtf8);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return charsetZipEncoding;
    }

    /**
     *  Get a ZipEncoding by charset.
     *
     * @param charset the charset for which to provide and encoding.
     * @return the ZipEncoding for the given charset.
     */
    public static ZipEncoding getZipEncodingByCharset(Charset charset) {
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
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        // The charset returned by resolve is used for both the flag and the encoding, so the two
        // always describe the same charset.
        Charset cs = CharsetUtil.resolve(charset);
        // isUtf8Encoding calls resolve again on its argument before it reads the name.
        final boolean useUtf8 = isUtf8Encoding(cs);
        CharsetZipEncoding2 charsetZipEncoding = new CharsetZipEncoding2(cs, useUtf8);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return charsetZipEncoding;
    }

    /**
     * A null name is replaced by the platform default's name, so null counts as UTF-8 exactly when
     * the default charset is UTF-8.
     */
    static boolean isUtf8EncodingName(String charsetName) {
        boolean result = matchesUtf8Name(charsetName == null ? Charset.defaultCharset().name() : charsetName);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        return result;
    }

    static boolean isUtf8Encoding(Charset charset) {
        return matchesUtf8Name(CharsetUtil.resolve(charset).name());
    }

    /**
     * Tries the canonical name first and scans the aliases only on a mismatch, stopping at the
     * first hit. Given "utf-8", the first test matches without regard to case; given "UTF8", the
     * first test fails and the alias scan decides.
     */
    private static boolean matchesUtf8Name(final String encoding) {
        Charset charset = StandardCharsets.UTF_8;
        return charset.name().equalsIgnoreCase(encoding)
                || charset.aliases().stream().anyMatch(s -> matchesAliasName(encoding, s));
    }

    /**
     * The alias is the receiver, so a null encoding compares as false rather than throwing; the
     * match ignores case.
     */
    private static boolean matchesAliasName(String encoding, String aliasName) {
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
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        boolean result = aliasName.equalsIgnoreCase(encoding);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        return result;
    }
}
