/*
 * A room that an activated device can be put into on the activation screen, and whether it is
 * selected (chosen by the user, or preselected for the device).
 */
package unnamed

import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean

class BindTarget(private val relation: ThingActivatorSubRelationBean, private var selected: Boolean) {
    fun subRelation(): ThingActivatorSubRelationBean = relation

    fun room(): ThingActivatorSubRelationBean = relation

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
