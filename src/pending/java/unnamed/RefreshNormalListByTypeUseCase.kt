/*
 * Use case that asks the scene repository to refresh one page of the normal scene list by relation
 * and scene type, handing the injected IO dispatcher to its base class.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.di.IoDispatcher
import com.calverex.smart.scene.model.PageNormalSceneReqParams
import com.calverex.smart.scene.repository.api.SceneRepository
import javax.inject.Inject

/**
 * Refresh to normal list data (by type)
 */
class RefreshNormalListByTypeUseCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    @IoDispatcher
    dispatcher: CoroutineDispatcher,
) : CoroutineUseCase<PageNormalSceneReqParams, Unit>(dispatcher) {

    override suspend fun execute(parameters: PageNormalSceneReqParams) {
        // Logs the running thread, which shows whether execution has moved onto the dispatcher.
        L.i("RefreshNormalListByTypeUseCase", "currentThread: ${Thread.currentThread()}")
        with(parameters) {
            sceneRepository.refreshNormalListByType(relationId, sceneType, page, pageSize)
        }
    }
}
