/*
 * What the scene construct screen tracks about an action of its menu: the position it reports for
 * a click (the action type, or the extension's title for an extension action), and whether the
 * action counts for the extension exposure event (an extension action does).
 */
package unnamed

import com.calverex.smart.scene.model.action.ActionItem

object ActionItemUtils {
    @JvmStatic
    fun positionOf(item: ActionItem): String = item.extendItem?.title ?: item.actionType

    @JvmStatic
    fun needsExposure(item: ActionItem): Boolean = item.actionType == "clientCommon"
}
