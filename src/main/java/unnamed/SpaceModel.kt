/*
 * Turns a room's space panel into the rows of its space page, in the panel's order: a boolean
 * ability becomes a switch tile. Abilities of other kinds have no row in this page.
 */
package unnamed

import com.calverex.smart.space.api.bean.SpacePanelBean
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel

class SpaceModel {
    fun toLayout(panel: SpacePanelBean?): List<ISpaceLayoutUIModel<*>> =
        panel?.abilities.orEmpty().mapNotNull { ability ->
            when (ability.type) {
                TYPE_BOOL -> BooleanSwitchModel(ability)
                else -> null
            }
        }

    companion object {
        const val TYPE_BOOL = "bool"
        const val TYPE_SCENE = "scene"
        const val TYPE_BOOLEAN_SWITCH = 1
    }
}
