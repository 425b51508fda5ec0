/*
 * The scene module's repository over its data source: runs a scene and tells whether it ran. It is
 * also the repository that the plug-in scene service holds for its scenes and edited scenes.
 */
package unnamed

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.repo.api.EditScenePedestalRepository
import com.calverex.smart.scene.pedestal.repo.api.ScenePedestalRepository

class SceneRepository(private val dataSource: SceneDataSource) :
    ScenePedestalRepository<NormalScene>, EditScenePedestalRepository<SceneCondition, SceneAction, NormalScene> {
    fun executeScene(sceneId: String): Boolean = dataSource.executeScene(sceneId)
}
