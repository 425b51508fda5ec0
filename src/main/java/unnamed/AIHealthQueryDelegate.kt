/*
 * Queries AI health data on behalf of another source, with a map of arguments.
 */
package unnamed

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse

interface AIHealthQueryDelegate {
    suspend fun get(map: Map<String, Any>): AIHealthDataResponse
}
