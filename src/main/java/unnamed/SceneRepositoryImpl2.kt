/*
 * Writes light scenes through the light-scene SDK (updateLightScene: save or replace a scene of a
 * home).
 */
package unnamed

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.sdk.scene.ThingLightSceneSdk
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean
import com.calverex.smart.light.scene.api.repository.ILightSceneCreateRepository

class SceneRepositoryImpl2 : ILightSceneCreateRepository {
    override fun updateLightScene(homeId: Long, scene: LightSceneDetailBean, callback: IThingLightResultCallback<Boolean>?) {
        ThingLightSceneSdk.getThingLightSceneManagerInstance().updateLightScene(homeId, scene, callback)
    }
}
