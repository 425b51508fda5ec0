/*
 * Queries AI health data with a map of arguments.
 */
package unnamed

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse

interface AIHealthQueryApi {
    suspend fun get(map: Map<String, Any>): AIHealthDataResponse
}
