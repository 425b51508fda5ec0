/*
 * The scene module's data source: the scene SDK's scenes of a home, and running a scene there.
 */
package unnamed

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.sdk.SceneSdk

class SceneDataSource {
    fun getSceneList(homeId: Long): List<NormalScene> = SceneSdk.getSceneList(homeId)

    fun executeScene(sceneId: String): Boolean = SceneSdk.executeScene(sceneId)
}
