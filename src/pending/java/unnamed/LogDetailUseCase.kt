/*
 * Loads the detail entries of one scene log: the base use case runs execute on the injected IO
 * dispatcher, which hands the id to the repository.
 */
package unnamed

import com.calverex.smart.scene.core.di.IoDispatcher
import com.calverex.smart.scene.model.log.LogDetail
import com.calverex.smart.scene.repository.api.LogRepository
import javax.inject.Inject

class LogDetailUseCase @Inject constructor(
    private val logRepository: LogRepository,
    @IoDispatcher dispatcher: z29
) : CoroutineUseCase<String, List<LogDetail>?>(dispatcher) {

    /**
     * The parameter is the log id.
     */
    override suspend fun execute(parameters: String): List<LogDetail>? {
        return fetchLogDetails(logId = parameters)
    }

    protected suspend fun fetchLogDetails(logId: String): List<LogDetail>? {
        return logRepository.getLogDetails(logId)
    }
}
