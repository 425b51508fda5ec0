/*
 * A use case that reads a single Boolean flag from preference storage. The injected IO dispatcher
 * is passed to the base use case class.
 */
package unnamed

import com.calverex.smart.scene.core.di.IoDispatcher
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject

class PreferenceFlagUseCase @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    @IoDispatcher dispatcher: AppDispatcher,
) : CoroutineUseCase<Unit, Boolean>(dispatcher) {
    override suspend fun doWork(parameters: Unit): Boolean = sharedPreferenceStorage.isFlagSet()
}
