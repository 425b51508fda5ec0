/*
 * Describes a web font bundled as an app asset; its shared locator opens the named asset and
 * serves it as a WebResourceResponse.
 */
package unnamed

import android.content.Context
import android.webkit.WebResourceResponse
import com.zenlanex.smart.gzlminiapp.webview.web.CustomWebFont
import com.zenlanex.smart.gzlminiapp.webview.web.FontFormat

class BundledWebFont(
    private val family: String,
    private val format: String,
    private val weight: Int?,
    val assetName: String
) : CustomWebFont() {

    private val locator: AssetFontLocator = AssetFontLocator

    override fun fontFamily(): String = family

    override fun fontFormat(): String = format

    override fun fontWeight(): Int? = weight

    override fun fontLocator(): AssetFontLocator = locator

    // Serves the font file bundled in the app's assets
    object AssetFontLocator : CustomWebFont.FontLocator {
        override fun open(font: CustomWebFont, context: Context): WebResourceResponse? {
            // Fonts of any other CustomWebFont subclass are declined with null.
            val bundledFont = font as? BundledWebFont ?: return null
            return try {
                val stream = context.assets.open(bundledFont.assetName)
                // FontFormat.mimeTypeOf applied to the format string supplies the MIME type, and
                // the open asset stream becomes the response body.
                WebResourceResponse(FontFormat.mimeTypeOf(bundledFont.fontFormat()), "UTF-8", stream)
            } catch (e: Exception) {
                // A missing or unreadable asset yields null instead of throwing.
                null
            }
        }
    }
}
