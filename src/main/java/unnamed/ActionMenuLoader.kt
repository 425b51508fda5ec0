/*
 * The action menu of the scene construct screen: device control (in space mode, a space's devices),
 * push notification and home security, then the extension actions that the cloud offers. Security
 * is offered but can't be picked while the home's security switch is off. The menu flow carries the
 * menu as the refresh use cases update the switch and the extensions; loadActionMenu builds it at
 * once for either mode.
 */
package unnamed

import com.calverex.smart.R
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.ext.ExtendItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ActionMenuLoader {
    @Volatile
    private var securityEnabled = false

    @Volatile
    private var extensions: List<ExtendItem> = emptyList()

    private val menu = MutableStateFlow(loadActionMenu(false))

    /** The menu's actions, in the order they are listed. */
    class ActionMenu(private val items: List<ActionItem>) {
        fun actionItems(): List<ActionItem> = items
    }

    fun actionMenuFlow(): StateFlow<ActionMenu> = menu

    fun loadActionMenu(spaceMode: Boolean): ActionMenu {
        val items = mutableListOf(
            ActionItem(R.drawable.scene_ic_action_device, TextRes.deviceControl, if (spaceMode) "spaceControl" else "dpIssue", true),
            ActionItem(R.drawable.scene_ic_action_push, R.string.scene_construct_push, "appPushTrigger", true),
            ActionItem(R.drawable.scene_ic_action_security, R.string.scene_construct_security, "security", true, disable = !securityEnabled),
        )
        extensions.mapTo(items) { ActionItem(R.drawable.scene_ic_action_device, 0, "clientCommon", true, extendItem = it) }
        return ActionMenu(items)
    }

    fun updateSecurity(enabled: Boolean) {
        securityEnabled = enabled
        menu.value = loadActionMenu(false)
    }

    fun updateExtensions(items: List<ExtendItem>) {
        extensions = items
        menu.value = loadActionMenu(false)
    }
}
