/*
 * Turns rich-text content (a raw string, a node map or a list of nodes) into HTML, and wraps body
 * HTML in a fixed page shell. Node maps are walked recursively: text nodes are escaped, and
 * element nodes survive only if their tag is allowlisted. Their attributes are filtered by global
 * and per-tag allowlists, and URL values are checked by scheme. Output built from maps is escaped,
 * while a raw String passes through unchanged.
 */
package com.zenlafen.xelement.richtext

import java.net.URI
import java.net.URISyntaxException

object RichTextProps {
    /**
     * Matched against lowercased names; any other tag is dropped together with all its children.
     */
    private val trustedTags = setOf(
        "div", "p", "span", "h1", "h2", "h3", "h4", "h5", "h6", "strong", "b", "em", "i", "u", "br",
        "a", "img", "ul", "ol", "li"
    )

    private val globalAttrs = setOf(
        "class",
        "style",
    )

    /**
     * Tags missing from this map accept only the global attributes.
     */
    private val tagAttrs = mapOf(
        "a" to setOf(
            "href"
        ),
        "img" to setOf(
            "src",
            "width",
            "height",
            "alt"
        ),
        "ol" to setOf(
            "start",
            "type"
        )
    )

    fun renderBodyHtml(raw: Any?): String {
        return when (raw) {
            // A String is returned as is, with no tag or attribute filtering; unrecognized types
            // yield "".
            null -> ""
            is String -> raw
            is List<*> -> raw.joinToString(separator = "") { child -> serializeNode(child) }
            is Map<*, *> -> serializeNode(raw)
            else -> ""
        }
    }

    fun buildDocument(bodyHtml: String): String {
        return "<!DOCTYPE html><html><head>" +
            "<meta charset=\"utf-8\" />" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\" />" +
            "<style>" +
            "html,body{margin:0;padding:0;overflow:hidden;background:transparent;}" +
            "body{color:#111111;font-size:16px;line-height:1.5;word-break:break-word;}" +
            "img{max-width:100%;height:auto;}" +
            "a{color:#1677FF;text-decoration:none;}" +
            "</style></head><body>" +
            bodyHtml +
            "</body></html>"
    }

    private fun serializeNode(node: Any?): String {
        // Non-map entries, such as stray strings inside a children list, render as nothing.
        val map = node as? Map<*, *> ?: return ""
        val type = normalizeName(map["type"] as? String)
        // The type is lowercased first, so "TEXT" also matches; non-string text values go through
        // toString, e.g. 5 becomes "5".
        if (type == "text") {
            return escapeHtml(map["text"]?.toString().orEmpty())
        }

        val name = normalizeName(map["name"] as? String)
            ?: return ""
        if (name !in trustedTags) {
            return ""
        }

        val attrs = serializeAttrs(name, map["attrs"])
        // These are written self-closing, and any children given to them are ignored.
        return if (name == "img" || name == "br") {
            "<$name$attrs />"
        } else {
            val children = renderChildren(map["children"])
            "<$name$attrs>$children</$name>"
        }
    }

    private fun renderChildren(children: Any?): String {
        return when (children) {
            is List<*> -> children.joinToString(separator = "") { child -> serializeNode(child) }
            is Map<*, *> -> serializeNode(children)
            else -> ""
        }
    }

    private fun serializeAttrs(tag: String, rawAttrs: Any?): String {
        val attrs = rawAttrs as? Map<*, *> ?: return ""
        // For "a" this gives class, style and href.
        val allowed = globalAttrs + tagAttrs[tag].orEmpty()
        val serialized = attrs.mapNotNull { (rawKey, rawValue) ->
            val name = normalizeName(rawKey as? String) ?: return@mapNotNull null
            if (name == "id" || name !in allowed) {
                return@mapNotNull null
            }

            // Null values drop the attribute; escaping runs after sanitizing so a quote in the
            // value cannot end the attribute.
            val value = sanitizeAttrValue(tag, name, rawValue?.toString() ?: return@mapNotNull null)
                ?: return@mapNotNull null
            "$name=\"${escapeHtml(value)}\""
        }

        if (serialized.isEmpty()) {
            return ""
        }
        // The leading space lets the result follow the tag name directly, e.g. <a href="x">, or
        // add nothing when empty.
        return " ${serialized.joinToString(" ")}"
    }

    private fun sanitizeAttrValue(tag: String, attrName: String, rawValue: String): String? {
        return when (attrName) {
            "href", "src" -> sanitizeUrl(tag, attrName, rawValue)
            else -> rawValue
        }
    }

    // Keeps scheme-less and http(s) URLs, plus inline images for img src; anything else is dropped.
    private fun sanitizeUrl(tag: String, attrName: String, rawValue: String): String? {
        val value = rawValue.trim()
        // Blank input keeps the attribute with an empty value, e.g. href="".
        if (value.isEmpty()) {
            return ""
        }

        // Unparseable URLs drop the attribute; a missing scheme, as in "/page" or "pic.png", keeps
        // the trimmed value.
        val scheme = try {
            URI(value).scheme
        } catch (_: URISyntaxException) {
            return null
        }?.lowercase() ?: return value

        return when (scheme) {
            "http", "https" -> value
            "data" -> if (
                tag == "img" &&
                attrName == "src" &&
                value.startsWith("data:image/", ignoreCase = true)
            ) {
                value
            } else {
                null
            }
            else -> null
        }
    }

    private fun normalizeName(value: String?): String? {
        return value?.lowercase()
    }

    private fun escapeHtml(raw: String): String {
        if (raw.isEmpty()) {
            return ""
        }

        // The input length is only a starting capacity, since escapes expand to as many as six
        // characters.
        val builder = StringBuilder(raw.length)
        raw.forEach { char ->
            when (char) {
                '&' -> builder.append("&amp;")
                '<' -> builder.append("&lt;")
                '>' -> builder.append("&gt;")
                '"' -> builder.append("&quot;")
                '\'' -> builder.append("&#39;")
                else -> builder.append(char)
            }
        }
        return builder.toString()
    }
}
