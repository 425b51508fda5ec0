/*
 * The CSS font formats a custom web font may have, each with its MIME type; mimeTypeOf maps a
 * format name to its MIME type.
 */
package com.zenlanex.smart.gzlminiapp.webview.web

enum class FontFormat(val format: String, val mimeType: String) {
    TRUETYPE("truetype", "font/ttf"),
    OPENTYPE("opentype", "font/otf"),
    WOFF("woff", "font/woff"),
    WOFF2("woff2", "font/woff2");

    companion object {
        /** The MIME type of [format] (ignoring case); an unknown format is served as plain bytes. */
        fun mimeTypeOf(format: String): String =
            entries.firstOrNull { it.format.equals(format, true) }?.mimeType ?: "application/octet-stream"
    }
}
