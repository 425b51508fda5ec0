/*
 * Tells scene conditions apart for the condition list: the same type and name are the same
 * condition; their content is the same when nothing shown on the row differs.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.condition.ConditionItem

object ConditionDiffCallback : DiffUtil.ItemCallback<ConditionItem>() {
    override fun areItemsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean =
        oldItem.type == newItem.type && oldItem.conditionName == newItem.conditionName &&
            oldItem.extendItem?.title == newItem.extendItem?.title

    override fun areContentsTheSame(oldItem: ConditionItem, newItem: ConditionItem): Boolean =
        oldItem.disable == newItem.disable && oldItem.conditionHint == newItem.conditionHint &&
            oldItem.conditionIcon == newItem.conditionIcon &&
            oldItem.extendItem?.description == newItem.extendItem?.description &&
            oldItem.extendItem?.iconUrl == newItem.extendItem?.iconUrl
}
