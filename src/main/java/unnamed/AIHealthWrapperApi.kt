/*
 * Queries AI health data through a wrapper, with a map of arguments.
 */
package unnamed

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse

interface AIHealthWrapperApi {
    suspend fun get(map: Map<String, Any>): AIHealthDataResponse
}
