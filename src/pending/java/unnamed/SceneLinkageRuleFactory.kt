/*
 * Implements LinkageRuleFactory by returning the instance held in SceneActionFactory's holder for
 * a() and the one held in SceneConditionFactory's holder for b(), with no other logic.
 */
package unnamed

import com.calverex.scene.core.protocol.factory.ActionFactory
import com.calverex.scene.core.protocol.factory.ConditionFactory
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

class SceneLinkageRuleFactory:LinkageRuleFactory {
    override fun a(): ActionFactory {
        return SceneActionFactory.SceneActionHolder.instance
    }

    override fun b(): ConditionFactory {
        return SceneConditionFactory.SceneConditionHolder.instance
    }
}
