/*
 * Binds one scene condition into a themed list cell. Each bindCondition call restyles the cell
 * first, then fills title, caption and icon from the item, then wires the root view's click to the
 * callback held by the holder. Items of type 32768 take their text and icon from extendItem. Every
 * other type resolves string resources on the item through the cell's context.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.common.cell.ThingCommonCell

/**
 * onConditionClick is kept for the holder's whole life, and each bind hands it the item bound in
 * that call.
 */
class ConditionItemViewHolder(
    private val binding: ConditionItemBinding,
    private val onConditionClick: (ConditionItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Applies the same fixed look on every bind: a bold title, theme colors and sizes, and the
     * icon and arrow shown. The title and caption views are reached through ?. calls, so a cell
     * lacking one of them skips those lines instead of failing.
     */
    private fun ThingCommonCell.styleTitleCaption() {
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        titleView?.setTypeface(null, Typeface.BOLD)
        titleView?.setTextColor(ContextCompat.getColor(context, ColorRes.title_text))
        // Sizes are read from the theme as dimensions and applied in dip units, T5 for the title
        // and T3 for the caption.
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.getDimen(DimenRes.T5))

        captionView?.setTextColor(ContextCompat.getColor(context, ColorRes.caption_text))
        captionView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.getDimen(DimenRes.T3))

        setShowIcon(true)
        setShowArrow(true)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
    }

    fun bindCondition(conditionItem: ConditionItem) {
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        // Styling runs before content, so a recycled holder gets the same fixed look each time it
        // is bound again.
        binding.conditionCell.apply {
            styleTitleCaption()
            when (conditionItem.type) {
                // extended conditions carry their own title, description and icon
                32768 -> {
                    setTitle(conditionItem.extendItem?.title)
                    setCaption(conditionItem.extendItem?.description)
                    setIcon(conditionItem.extendItem?.iconUrl)
                }

                else -> {
                    // Here conditionName and conditionHint are string resource ids resolved with
                    // getString, while conditionIcon goes to setIcon as it is.
                    setTitle(context.getString(conditionItem.conditionName))
                    setCaption(context.getString(conditionItem.conditionHint))
                    setIcon(conditionItem.conditionIcon)
                }
            }
        }
        // The lambda closes over this call's conditionItem, so a click reports the item that was
        // bound in this call.
        ViewBinder.bindClick(binding.root) { onConditionClick(conditionItem) }
    }
}
