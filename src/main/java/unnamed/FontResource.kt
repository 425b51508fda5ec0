/*
 * Presents a bundled raw font resource as a web font. The family name is read lazily from the font
 * file, the weight is chosen from the name, and ResourceLocator reopens the same resource to serve
 * its bytes.
 */
package unnamed

import android.content.Context
import android.webkit.WebResourceResponse

import com.zenlanex.smart.gzlminiapp.webview.web.CustomWebFont
import com.zenlanex.smart.gzlminiapp.webview.web.FontFormat

/**
 * 应用内置的自定义字体资源
 */
class FontResource(private val resId: Int, private val name: String, context: Context) : CustomWebFont() {
    /**
     * This is lazy, so the font file is opened only when the family is first requested.
     */
    private val family: String by lazy {
        // 读取 ttf 字体中的字体名作为字体族名，读取不到时使用资源名
        val fontName = context.resources.openRawResource(resId).use {
            it.readFontName()
        }
        fontName ?: context.resources.getResourceEntryName(resId)
    }

    override fun fontFamily(): String = family

    override fun fontFormat(): String = "truetype"

    /**
     * The match ignores case, so a name such as "Roboto-Bold" gives 700 and any other name gives
     * 400.
     */
    private val weight: Int? = if (name.contains("bold", true)) {
        700
    } else {
        400
    }

    override fun fontLocator(): ResourceLocator = ResourceLocator

    override fun fontName(): String = name

    object ResourceLocator : CustomWebFont.FontLocator {
        override fun open(font: CustomWebFont, context: Context): WebResourceResponse? {
            // Only FontResource instances are served; for other fonts, or any exception while
            // opening the resource, the result is null.
            return (font as? FontResource)?.let { fontRes ->
                try {
                    val inputStream = context.resources.openRawResource(fontRes.resId)
                    WebResourceResponse(
                        FontFormat.mimeTypeOf(fontRes.fontFormat()),
                        "UTF-8",
                        inputStream
                    )
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    override fun fontWeight(): Int? = weight

}
