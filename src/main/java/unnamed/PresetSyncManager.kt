/*
 * The relation between a home's light presets and the cloud's preset instance, kept per home and
 * cloud id: removeRelation asks the cloud to drop it and answers the cloud's reply, clearRelation
 * forgets what is stored of it here. The cloud's API name isn't known from the tree
 * ("light.preset.instance.relation.remove" is a plain name).
 */
package unnamed

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

object PresetSyncManager {
    private val business = Business()

    private fun relationKey(homeId: Long, cloudId: Long) = "light_preset_relation_${homeId}_$cloudId"

    /** Asks the cloud to drop the relation; the presets and scenes named (if any) only. */
    fun removeRelation(homeId: Long, cloudId: Long, presetIds: String?, sceneIds: String?, callback: IThingLightResultCallback<Boolean>) {
        val params = ApiParams("light.preset.instance.relation.remove", "1.0")
        params.setSessionRequire(true)
        params.putPostData("homeId", homeId)
        params.putPostData("cloudId", cloudId)
        presetIds?.let { params.putPostData("presetIds", it) }
        sceneIds?.let { params.putPostData("sceneIds", it) }
        business.asyncRequestBoolean(params, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    fun clearRelation(homeId: Long, cloudId: Long) {
        PreferencesUtil.remove(relationKey(homeId, cloudId))
    }
}
