/*
 * Resolves a media type's charset, falling back to UTF-8 and optionally rewriting the type to name
 * it, and selects cipher suites for a socket.
 */
package unnamed

import java.nio.charset.Charset

/**
 * Returns the [Charset] of this media type, or [UTF-8][Charsets.UTF_8] if this media type is
 * missing or doesn't specify one.
 */
fun MediaType?.charsetOrUtf8(): Charset {
    return this?.charset() ?: Charsets.UTF_8
}

/**
 * Returns the [Charset] of this media type (like "utf-8") and the [MediaType]. Updates the media
 * type if the result was UTF-8 because there was no charset specified.
 */
fun MediaType?.charsetAndMediaType(): Pair<Charset, MediaType?> {
    var mediaType: MediaType? = this
    // A non-null type without a charset is rewritten with "; charset=utf-8" appended, e.g.
    // text/plain becomes text/plain; charset=utf-8, while a null type stays null.
    val charset: Charset = this?.charset() ?: run {
        if (this != null) {
            mediaType = MediaType.b("$this; charset=utf-8")
        }
        Charsets.UTF_8
    }

    return charset to mediaType
}

/**
 * Returns the string form of [cookie].
 */
fun cookieString(cookie: Cookie, forObsoleteRfc2965: Boolean): String =
    cookie.toString(forObsoleteRfc2965 = forObsoleteRfc2965)

fun ConnectionSpec.enabledCipherSuites(socketEnabledCipherSuites: Array<String>): Array<String> {
    // A null result from d() returns the socket's suites unchanged; otherwise the intersect result
    // is returned.
    return d()?.let {
        it.intersect(
            socketEnabledCipherSuites,
            CipherSuite.c()
        )
    }
        ?: socketEnabledCipherSuites
}
