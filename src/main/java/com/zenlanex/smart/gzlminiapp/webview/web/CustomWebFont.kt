/*
 * A font that the mini-app web view serves itself: its family (fontFamily), CSS format
 * (fontFormat), the locator that opens its bytes (fontLocator), and an optional name (fontName) and
 * weight (fontWeight).
 */
package com.zenlanex.smart.gzlminiapp.webview.web

import android.content.Context
import android.webkit.WebResourceResponse

abstract class CustomWebFont {
    abstract fun fontFamily(): String

    abstract fun fontFormat(): String

    abstract fun fontLocator(): FontLocator

    open fun fontName(): String? = null

    open fun fontWeight(): Int? = null

    /** Opens a font's bytes as the web view's response; null when it can't. */
    interface FontLocator {
        fun open(font: CustomWebFont, context: Context): WebResourceResponse?
    }
}
