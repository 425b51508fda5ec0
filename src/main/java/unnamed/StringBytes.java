/*
 * Converts between strings and byte arrays using a charset name, with UTF-8 shortcuts that call
 * the general methods. A null input gives null and never reaches the charset lookup. An
 * unsupported charset name is turned by one shared helper into an unchecked IllegalStateException,
 * so callers never have to catch the checked UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Helper class for converting strings to and from bytes.
 */
public class StringBytes {

    /**
     * 根据字符集编码获取String用于去获取byte数组对象。
     *
     * @param s       String对象
     * @param charset 字符集编码
     * @return null返回null，否则返回byte数组对象
     * @throws IllegalStateException 字符集不受支持时
     */
    public static byte[] getBytes(String s, String charset) {
        // Checked first because calling getBytes on a null reference would throw instead of
        // returning null.
        if (s == null) {
            return null;
        }

        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // Rethrown as unchecked; the original exception appears only in the message text and
            // is not attached as the cause.
            throw unsupportedEncodingError(charset, e);
        }
    }

    /**
     * 根据字符集utf8获取String用于去获取byte数组对象。
     *
     * @param s String对象
     * @return null返回null，否则返回byte数组对象
     */
    public static byte[] getUtf8Bytes(String s) {
        Tracer.record(0);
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
        // UTF-8 is a charset every Java platform must support, so the error path in getBytes is
        // not reached from this call.
        return getBytes(s, "UTF-8");
    }

    /**
     * Returns the exception instead of throwing it, so each caller writes throw and the compiler
     * knows that branch ends there. The message is the charset name, a colon and a space, then the
     * toString of the caught exception.
     */
    private static IllegalStateException unsupportedEncodingError(
            String charset, UnsupportedEncodingException e) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        return new IllegalStateException(charset + ": " + e);
    }

    /**
     * 将使用指定字符集的byte字节码对象转成String串对象。
     *
     * @param bytes   字节码数组对象
     * @param charset 字符集编码
     * @return 字节码为null返回null，否则返回解码成功的String串
     */
    public static String newString(byte[] bytes, String charset) {
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        // The null check comes before the decode because constructing a String from a null array
        // would throw rather than return null.
        if (bytes == null) {
            return null;
        }

        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            // The same helper as getBytes, so encoding and decoding fail with the same kind of
            // exception and message format.
            throw unsupportedEncodingError(charset, e);
        }
    }

    /**
     * 将使用utf8字符集的byte字节码对象转成String串对象。
     *
     * @param bytes 字节码数组对象
     * @return 字节码为null返回null，否则返回解码成功的String串
     */
    public static String newUtf8String(byte[] bytes) {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // Like getUtf8Bytes, this cannot reach the unsupported-charset path, because UTF-8 is
        // always available.
        return newString(bytes, "UTF-8");
    }
}
