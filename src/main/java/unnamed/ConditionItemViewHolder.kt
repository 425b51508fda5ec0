/*
 * Styles and fills one condition row of a RecyclerView list inside a ThingCommonCell, and reports
 * taps on it. bind chooses where the texts and icon come from and applies the enabled or disabled
 * style first. Both style methods set every property they touch, so a recycled row never keeps the
 * look of the item it showed before. bindCondition, which the condition list uses, gives every
 * row one fixed look (icon and arrow shown) and fills the same texts and icon.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.widget.common.cell.ThingCommonCell

/**
 * onConditionClickListener receives the bound ConditionItem itself, not its adapter position.
 */
class ConditionItemViewHolder(
    private val binding: ConditionItemBinding,
    private val onConditionClickListener: (item: ConditionItem) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Keeps the enabled fonts and colors but dims the whole cell to 40% opacity and uses the
     * attention drawable at its own icon size.
     */
    private fun applyDisabledStyle(cell: ThingCommonCell) {
        val disabledTextColor =
            ContextCompat.getColor(cell.context, ColorRes2.titleColor)
        cell.titleView?.setTextColor(disabledTextColor)
        cell.titleView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            ThingTheme.getDimen(TextSizeTokens.T5)
        )
        cell.titleView?.setTypeface(null, Typeface.BOLD)
        cell.captionView?.setTextColor(
            ContextCompat.getColor(cell.context, ColorRes2.captionColor)
        )
        cell.captionView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            ThingTheme.getDimen(TextSizeTokens.T3)
        )
        // alpha applies to the cell and all its children, so the text and icon fade together.
        cell.alpha=0.4f
        cell.setArrowIcon(
            R.drawable.scene_ic_attention,
            ContextCompat.getColor(cell.context, ColorRes2.iconTint),
        )
        val disabledIconSize = cell.resources.getDimensionPixelSize(BannerDimens.attentionIconSize)
        // The icon view is looked up by id and may be absent, in which case only the size change
        // is skipped.
        val icon = cell.findViewById<View>(CellIds.icon)
        if (icon != null) {
            val layoutParams: ViewGroup.LayoutParams = icon.layoutParams
            layoutParams.width = disabledIconSize
            layoutParams.height = disabledIconSize
            // Assigning the params back makes the view request a new layout; changing the params
            // object alone would not resize the icon on screen.
            icon.layoutParams = layoutParams
        }
    }

    /**
     * Must undo everything applyDisabledStyle changes: it sets alpha back to 1 and uses the arrow
     * drawable at arrowIconSize.
     */
    private fun applyEnabledStyle(cell: ThingCommonCell) {
        val titleTextColor =
            ContextCompat.getColor(cell.context, ColorRes2.titleColor)
        cell.titleView?.setTextColor(titleTextColor)
        cell.titleView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            ThingTheme.getDimen(TextSizeTokens.T5)
        )
        cell.titleView?.setTypeface(null, Typeface.BOLD)

        val captionTextColor =
            ContextCompat.getColor(cell.context, ColorRes2.captionColor)
        cell.captionView?.setTextColor(captionTextColor)
        cell.captionView?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            ThingTheme.getDimen(TextSizeTokens.T3)
        )
        cell.alpha=1f
        cell.setArrowIcon(
            R.drawable.scene_ic_more_arrow,
            ContextCompat.getColor(cell.context, ColorRes2.iconTint),
        )
        val enabledIconSize = cell.resources.getDimensionPixelSize(BannerDimens.arrowIconSize)
        val icon = cell.findViewById<View>(CellIds.icon)
        if (icon != null) {
            val layoutParams: ViewGroup.LayoutParams = icon.layoutParams
            layoutParams.width = enabledIconSize
            layoutParams.height = enabledIconSize
            icon.layoutParams = layoutParams
        }
    }

    fun bind(conditionItem: ConditionItem) {
        val thingCommonCell = binding.conditionCell
        // Extension conditions take their texts and icon from extendItem
        if (conditionItem.type == 32768) {
            applyEnabledStyle(thingCommonCell)
            val extendItem = conditionItem.extendItem
            // A null extendItem or null field gives empty text, so the previous row's values are
            // not left behind.
            thingCommonCell.title = extendItem?.title ?: ""
            thingCommonCell.caption = extendItem?.description ?: ""
            thingCommonCell.icon = extendItem?.iconUrl ?: ""
        } else {
            // Only non-extension items honor disable; the extension branch is always styled as
            // enabled.
            if (conditionItem.disable) {
                applyDisabledStyle(thingCommonCell)
            } else {
                applyEnabledStyle(thingCommonCell)
            }

            // conditionName and conditionHint are string resource ids, and getString throws if one
            // does not resolve.
            thingCommonCell.title = thingCommonCell.context.getString(conditionItem.conditionName)
            thingCommonCell.caption = thingCommonCell.context.getString(conditionItem.conditionHint)
            thingCommonCell.icon = conditionItem.conditionIcon
        }

        // The click lambda captures this conditionItem, so each bind registers it again and taps
        // report the item currently shown.
        ViewBinder.bindClick(binding.root) {onConditionClickListener(conditionItem)}
    }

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
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.getDimen(TextSizeTokens.T5))

        captionView?.setTextColor(ContextCompat.getColor(context, ColorRes.caption_text))
        captionView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ThingTheme.getDimen(TextSizeTokens.T3))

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
        ViewBinder.bindClick(binding.root) { onConditionClickListener(conditionItem) }
    }
}
