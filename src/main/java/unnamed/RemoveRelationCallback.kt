/*
 * After the server removes the preset instance relation, this clears the stored relation for the
 * current home and cloud id and then calls LightPresetsManager.notifyPresetsChanged. Failures are
 * only logged.
 */
package unnamed

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.light.scene.ui.manager.LightPresetsManager

class RemoveRelationCallback : IThingLightResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        L.i("LightPresetScene", "removePresetInstanceRelation success, result:$result")
        // The ids are read when the reply arrives, not when the request was sent.
        PresetSyncManager.clearRelation(
            HomeRefresher.currentHomeId(),
            HomeRefresher.cloudId()
        )
        LightPresetsManager.notifyPresetsChanged()
    }

    override fun onFailure(code: String?, msg: String?) {
        L.i("LightPresetScene", "removePresetInstanceRelation error, code:$code, msg:$msg")
    }
}
