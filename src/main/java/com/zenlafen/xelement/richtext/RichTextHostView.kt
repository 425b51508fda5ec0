/*
 * Shows caller-supplied HTML in an embedded WebView and reports taps on its elements back to
 * Kotlin. renderDocument uses regexes to strip script, iframe, object and embed tags and on*
 * attributes, then rewrites or drops each href/src value before loading the result. The page
 * cannot navigate away. After each load a click script is injected, which sends the tapped
 * element's tag name and attributes as JSON through the JavaScript bridge. The bridge parses that
 * JSON and posts it to the UI thread, where the listener last given to setOnSelectListener, if
 * any, receives it.
 */
package com.zenlafen.xelement.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class RichTextHostView(context: Context) : FrameLayout(context) {
  private var onSelect: ((String, Map<String, String>) -> Unit)? = null

  @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
  private val webView: WebView =
      WebView(context).apply {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = WebView.OVER_SCROLL_NEVER
        settings.apply {
          // JavaScript must be on for the click script and the bridge, and
          // supportsSafeJavascriptBridge returns true, so it is on.
          javaScriptEnabled = supportsSafeJavascriptBridge()
          domStorageEnabled = false
          allowFileAccess = false
          allowContentAccess = false
          databaseEnabled = false
          builtInZoomControls = false
          displayZoomControls = false
          setSupportZoom(false)
          cacheMode = WebSettings.LOAD_NO_CACHE
        }
        if (supportsSafeJavascriptBridge()) {
          // Exposes Bridge to page scripts under BRIDGE_NAME, the same name CLICK_SCRIPT calls.
          addJavascriptInterface(Bridge(), BRIDGE_NAME)
        }
        webViewClient =
            object : WebViewClient() {
              override fun shouldOverrideUrlLoading(
                  view: WebView?,
                  request: WebResourceRequest?,
              ): Boolean {
                // Returning true cancels every navigation the page starts, such as following a
                // link, so the rendered document is never replaced and taps reach the app only
                // through the bridge.
                return true
              }

              override fun shouldOverrideUrlLoading(
                  view: WebView?,
                  url: String?,
              ): Boolean {
                return true
              }

              override fun onPageFinished(view: WebView?, url: String?) {
                if (supportsSafeJavascriptBridge()) {
                  // Runs after every load; the script's window flag keeps a repeat call on the
                  // same page from adding a second listener.
                  injectClickScript()
                }
              }
            }
      }

  init {
    clipChildren = true
    addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
  }

  fun renderDocument(document: String) {
    val sanitizedDocument = sanitizeDocument(document)
    webView.loadDataWithBaseURL(BASE_URL, sanitizedDocument, "text/html", "utf-8", null)
  }

  fun setOnSelectListener(listener: ((String, Map<String, String>) -> Unit)?) {
    onSelect = listener
  }

  private fun injectClickScript() {
    if (!supportsSafeJavascriptBridge()) {
      return
    }
    runJavascript(CLICK_SCRIPT)
  }

  private fun runJavascript(script: String) {
    if (!supportsSafeJavascriptBridge()) {
      return
    }
    webView.evaluateJavascript(script, null)
  }

  private inner class Bridge {
    @JavascriptInterface
    fun onSelect(payload: String) {
      val parsed = parseSelectPayload(payload) ?: return
      // Bridge methods are called off the UI thread, so delivery to the listener is posted to this
      // view's thread.
      post {
        onSelect?.invoke(parsed.first, parsed.second)
      }
    }
  }

  private fun supportsSafeJavascriptBridge(): Boolean = true

  // Strips active content and inline event handlers, then filters href/src URLs.
  private fun sanitizeDocument(document: String): String {
    var sanitized = document
    // Block tags go first so the content between, for example, an opening and closing script tag
    // is removed too; the next pattern clears leftover lone tags and embed.
    sanitized = ACTIVE_CONTENT_BLOCK_TAG_REGEX.replace(sanitized, "")
    sanitized = ACTIVE_CONTENT_SINGLE_TAG_REGEX.replace(sanitized, "")
    // Quoted forms must run before the unquoted one: on ` onclick="a b"` the unquoted pattern
    // alone would remove only ` onclick="a` and leave ` b"` behind.
    sanitized = INLINE_EVENT_DOUBLE_QUOTED_REGEX.replace(sanitized, "")
    sanitized = INLINE_EVENT_SINGLE_QUOTED_REGEX.replace(sanitized, "")
    sanitized = INLINE_EVENT_UNQUOTED_REGEX.replace(sanitized, "")
    return URL_ATTR_REGEX.replace(sanitized) { match ->
      sanitizeUrlAttribute(match)
    }
  }

  private fun sanitizeUrlAttribute(match: MatchResult): String {
    val whitespace = match.groupValues[1]
    val attrName = match.groupValues[2]
    val equals = match.groupValues[3]
    val rawDoubleQuoted = match.groupValues[5]
    val rawSingleQuoted = match.groupValues[6]
    val rawUnquoted = match.groupValues[7]
    // groups[n] is null when that alternative did not match, which tells an empty quoted value
    // apart from the unquoted case.
    val isDoubleQuoted = match.groups[5] != null
    val isSingleQuoted = match.groups[6] != null
    val rawValue =
        when {
          isDoubleQuoted -> rawDoubleQuoted
          isSingleQuoted -> rawSingleQuoted
          else -> rawUnquoted
        }
    val sanitizedValue =
        sanitizeUrlAttributeValue(attrName, rawValue) ?: return ""
    val quotedValue =
        when {
          isDoubleQuoted -> "\"$sanitizedValue\""
          isSingleQuoted -> "'$sanitizedValue'"
          else -> sanitizedValue
        }
    return "$whitespace$attrName$equals$quotedValue"
  }

  // Allows relative URLs, http(s), and data:image/ only for src; anything else is dropped.
  private fun sanitizeUrlAttributeValue(attrName: String, rawValue: String): String? {
    val value = rawValue.trim()
    // An empty or all-whitespace value is kept as an empty value, not dropped.
    if (value.isEmpty()) {
      return ""
    }

    val scheme =
        try {
          URI(value).scheme
        } catch (e: URISyntaxException) {
          return null
        }
    if (scheme == null) {
      // With no scheme the value is relative, but it is dropped when an '&' comes before its first
      // '/' and '?': "a&b/c" is dropped, while "/a?b&c" and "a/b&c" are kept.
      if (value.substringBefore('/').substringBefore('?').contains('&')) {
        return null
      }
      return value
    }

    // The scheme is lowercased, so "HTTPS:" passes; data: passes only on src with a data:image/
    // prefix, so src="data:image/png;..." stays but the same value on href is dropped.
    return when (scheme.lowercase(Locale.ROOT)) {
      "http", "https" -> value
      "data"
          -> value.takeIf {
              attrName.equals("src", ignoreCase = true) &&
                  it.startsWith("data:image/", ignoreCase = true)
            }
      else -> null
    }
  }

  private fun parseSelectPayload(payload: String): Pair<String, Map<String, String>>? {
    return try {
        val json = JSONObject(payload)
        // A missing name yields an empty string here, which the blank check rejects.
        val name = json.optString("name").trim()
        if (name.isEmpty()) {
          return null
        }
        val attrsJson = json.optJSONObject("attrs")
        val attrs = mutableMapOf<String, String>()
        if (attrsJson != null) {
          val keys = attrsJson.keys()
          while (keys.hasNext()) {
            val key = keys.next()
            attrs[key] = attrsJson.optString(key, "")
          }
        }
        name to attrs
      } catch (e: JSONException) {
        null
      }
  }

  companion object {
    private const val BRIDGE_NAME = "LynxRichTextBridge"
    private const val BASE_URL = "richtext://local/"
    private val ACTIVE_CONTENT_BLOCK_TAG_REGEX =
        Regex("<(script|iframe|object)\\b[^>]*>[\\s\\S]*?</\\1\\s*>", RegexOption.IGNORE_CASE)
    private val ACTIVE_CONTENT_SINGLE_TAG_REGEX =
        Regex("<\\/?(?:script|iframe|object|embed)\\b[^>]*>", RegexOption.IGNORE_CASE)
    private val INLINE_EVENT_DOUBLE_QUOTED_REGEX =
        Regex("[\\s/]+on[a-z0-9_-]+\\s*=\\s*\"[^\"]*\"", RegexOption.IGNORE_CASE)
    private val INLINE_EVENT_SINGLE_QUOTED_REGEX =
        Regex("[\\s/]+on[a-z0-9_-]+\\s*=\\s*'[^']*'", RegexOption.IGNORE_CASE)
    private val INLINE_EVENT_UNQUOTED_REGEX =
        Regex("[\\s/]+on[a-z0-9_-]+\\s*=\\s*[^\\s>]+", RegexOption.IGNORE_CASE)
    private val URL_ATTR_REGEX =
        Regex(
            "(\\s+)(href|src)(\\s*=\\s*)(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            RegexOption.IGNORE_CASE,
        )

    /**
     * Registers one capture-phase click listener that climbs from a text node to its element and
     * sends the lowercase tag name with all attributes; $BRIDGE_NAME is filled in by Kotlin string
     * interpolation.
     */
    private val CLICK_SCRIPT =
        """
        (function() {
          if (window.__lynxRichTextBound) {
            return;
          }
          window.__lynxRichTextBound = true;
          document.addEventListener('click', function(event) {
            var element = event.target;
            while (element && element.nodeType !== 1) {
              element = element.parentElement;
            }
            if (!element || !element.tagName) {
              return;
            }
            var attrs = {};
            var attrList = element.attributes;
            for (var index = 0; index < attrList.length; index++) {
              var attr = attrList[index];
              attrs[attr.name] = attr.value || '';
            }
            window.$BRIDGE_NAME.onSelect(JSON.stringify({
              name: element.tagName.toLowerCase(),
              attrs: attrs
            }));
          }, true);
        })();
        """
            .trimIndent()
  }
}
