/*
 * A clickable text span that opens whatever URL the flow currently holds. It draws its text in a
 * given color resource with no underline.
 */
package unnamed

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.StateFlow

class ScopeUrlSpan(
    private val context: Context,
    private val tintColor: Int,
    private val sceneValidScopeUrlFlow: StateFlow<String>
) : ClickableSpan() {

    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = android.graphics.Color.TRANSPARENT
        // The flow is read at click time, so the latest URL is used rather than the one present
        // when the span was built.
        val url = sceneValidScopeUrlFlow.value
        when {
            // An empty or whitespace-only URL makes the tap do nothing.
            url.isBlank() -> return
            else -> Router2.open(context, url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // tintColor is a color resource id and is resolved through the context on each draw.
        ds.color = ContextCompat.getColor(context, tintColor)
        ds.isUnderlineText = false // 去除下划线
    }
}
