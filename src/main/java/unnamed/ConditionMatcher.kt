/*
 * Whether a condition of the scene construct menu counts for the extension exposure event: an
 * extension condition (type 32768) does.
 */
package unnamed

import com.calverex.smart.scene.model.condition.ConditionItem

object ConditionMatcher {
    @JvmStatic
    fun needsExposure(item: ConditionItem): Boolean = item.type == 32768
}
