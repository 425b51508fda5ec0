package unnamed

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType

/**
 * @param normalScene the scene
 * @param sceneStatusType 任务状态
 * @param manualList 手动任务列表
 */
data class DiffNormalScene(
    val normalScene: NormalScene,
    val sceneStatusType: SceneStatusType,
    val manualList: List<NormalScene>? = null,
)
