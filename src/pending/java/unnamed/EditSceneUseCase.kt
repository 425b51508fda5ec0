/*
 * Clears the scene under edit by calling repository.clearEditScene() through CoroutineUseCase, on
 * the injected IoDispatcher-qualified dispatcher, with Unit in and out.
 */
package unnamed

import com.calverex.smart.scene.core.di.IoDispatcher
import com.calverex.smart.scene.repository.api.EditSceneRepository
import javax.inject.Inject

class EditSceneUseCase @Inject constructor(
    private val repository: EditSceneRepository,
    @IoDispatcher private val dispatcher: z29
) : CoroutineUseCase<Unit, Unit>(dispatcher) {
    override suspend fun execute(parameters: Unit) = repository.clearEditScene()
}
