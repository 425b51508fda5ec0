/*
 * Small view helpers of the space page's tiles: sizes, a fade on tap, haptic feedback, colours
 * given as hex strings, the icon glyph of an icon name, the screen width and a coroutine launch
 * that hands exceptions to an error callback.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView
import com.calverex.smart.common.ktx.resolveActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ViewSizer {
    @JvmStatic
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams?.apply { this.height = height }
    }

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        view.layoutParams = view.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    /** Shows the text on one line no wider than maxWidth. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence, maxWidth: Int) {
        view.maxWidth = maxWidth
        view.setSingleLine()
        view.text = text
    }
}

object ViewFader {
    /** Dims the view and brings it back, to show that a tap was taken. */
    @JvmStatic
    fun fadeOut(view: View) {
        view.animate().alpha(0.4f).setDuration(150L).withEndAction {
            view.animate().alpha(1f).setDuration(150L)
        }
    }
}

object HapticHelper {
    @JvmStatic
    fun performHaptic(context: Context) {
        context.resolveActivity()?.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}

object ColorHelper {
    /** The colour of a hex string such as "#FF8800", or the default when there is none or it is not one. */
    @JvmStatic
    fun resolve(hex: String?, default: Int): Int =
        if (hex.isNullOrBlank()) default else try {
            Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            default
        }
}

object IconFontResolver {
    /** The glyph that stands for an icon name (its first letter, as no icon font ships), or null for none. */
    @JvmStatic
    fun resolve(context: Context, icon: String?): String? =
        icon?.trim()?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase()
}

object ScreenMetrics {
    @JvmStatic
    fun screenSize(): Int = Resources.getSystem().displayMetrics.widthPixels
}

object ScopeLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, onError: (Exception) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError(e)
            }
        }
}
