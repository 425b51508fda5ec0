/*
 * Use case that maps a SceneType to a Boolean, with SceneRepository injected.
 */
package unnamed

import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject

class SceneEnabledUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
) : UseCase<SceneType, Boolean>()
