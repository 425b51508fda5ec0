/*
 * Calls the AI health service with a map of arguments.
 */
package unnamed

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse

interface AIHealthCallApi {
    suspend fun get(map: Map<String, Any>): AIHealthDataResponse
}
