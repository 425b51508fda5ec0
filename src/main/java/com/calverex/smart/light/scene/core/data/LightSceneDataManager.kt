/*
 * The light scenes as the light-scene module reads them from the light-scene SDK. instance() is
 * the one manager. getRoomScenes(roomId) answers the scenes of a room of the current home (by the
 * room id as text) from what the SDK holds, or null when the room has none;
 * getSceneDetail(homeId, code, listener) fetches one scene's detail and hands it to the listener as
 * a LightSceneDetailBean, or the SDK's failure.
 */
package com.calverex.smart.light.scene.core.data

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.light.android.scene.bean.ThingLightSceneBean
import com.calverex.sdk.scene.ThingLightSceneSdk
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean
import unnamed.ServiceLocator

class LightSceneDataManager private constructor() {

    interface SceneDataListener {
        fun onSuccess(result: Any?)

        fun onFailure(code: String, detailMsg: String)
    }

    /** A room's light scenes. */
    class RoomScenes(val roomId: String, val sceneList: List<LightSceneDetailBean>?)

    /** Room scenes: the current home's scenes whose room is roomId. */
    fun getRoomScenes(roomId: String): RoomScenes? {
        val family = ServiceLocator.getService(AbsFamilyService::class.java.name) as? AbsFamilyService ?: return null
        val scenes = ThingLightSceneSdk.getThingLightSceneManagerInstance()
            .getCachedLightSceneList(family.currentHomeId)
            .filter { it.parentRegionId == roomId }
            .map { LightSceneDetailBean(it) }
        return if (scenes.isEmpty()) null else RoomScenes(roomId, scenes)
    }

    /** Scene detail by code. */
    fun getSceneDetail(homeId: Long, code: String, listener: SceneDataListener) {
        ThingLightSceneSdk.getThingLightSceneManagerInstance().getLightSceneDetail(
            homeId,
            code,
            object : IThingLightResultCallback<ThingLightSceneBean> {
                override fun onSuccess(result: ThingLightSceneBean?) {
                    listener.onSuccess(result?.let { LightSceneDetailBean(it) })
                }

                override fun onFailure(errorCode: String?, errorDetail: String?) {
                    listener.onFailure(errorCode.orEmpty(), errorDetail.orEmpty())
                }
            },
        )
    }

    companion object {
        private val instance by lazy { LightSceneDataManager() }

        @JvmStatic
        fun instance(): LightSceneDataManager = instance
    }
}
