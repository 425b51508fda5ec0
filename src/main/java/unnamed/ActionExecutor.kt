/*
 * Starts the page that goes on with an action picked on the scene construct screen, handing it the
 * prepared scene (its home, whether it is manual, its condition and device), the action type and
 * the scheme the scene is built under. An extension action ("clientCommon") opens the executor
 * address that its extension carries; a standard action opens the page routed under its action type,
 * with the action being edited ("sceneAction").
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneCreationConstants.OperateSceneSchemeEnum

sealed class ActionExecutor(protected val actionItem: ActionItem, private val scene: ConstructViewModel.Scene?) {
    abstract fun start(activity: Activity, scheme: OperateSceneSchemeEnum)

    protected fun extras(scheme: OperateSceneSchemeEnum): Bundle = Bundle().apply {
        putString("actionType", actionItem.actionType)
        putString("scheme", scheme.name)
        scene?.let {
            putLong("homeId", it.homeId)
            putBoolean("isManual", it.manual)
            it.condition?.let { condition -> putInt("conditionType", condition.type) }
            putString("devId", it.deviceId)
        }
    }

    class ClientCommon(actionItem: ActionItem, scene: ConstructViewModel.Scene?) : ActionExecutor(actionItem, scene) {
        override fun start(activity: Activity, scheme: OperateSceneSchemeEnum) {
            val url = actionItem.extendItem?.actionExecutor ?: return
            Router2.openUrl(activity, url, extras(scheme))
        }
    }

    /** editing is the scene's action being edited (none for a new one). */
    class Standard(actionItem: ActionItem, private val editing: SceneAction?, scene: ConstructViewModel.Scene?, private val isEdit: Boolean) :
        ActionExecutor(actionItem, scene) {
        override fun start(activity: Activity, scheme: OperateSceneSchemeEnum) {
            val extras = extras(scheme).apply { putBoolean("isEdit", isEdit); putSerializable("sceneAction", editing) }
            Router2.open(Router2.buildRoute(activity, actionItem.actionType, extras))
        }
    }
}
