/*
 * The room chosen for an activated device on the activation screen, and whether the user picked it
 * (rather than it being the default).
 */
package unnamed

import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean

class BindTarget(private val relation: ThingActivatorSubRelationBean, val isChosen: Boolean) {
    fun subRelation(): ThingActivatorSubRelationBean = relation

    fun a(): ThingActivatorSubRelationBean = relation
}
