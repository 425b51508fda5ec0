/*
 * Reads the user's AI health data and saves records given as a map.
 */
package unnamed

import com.calverex.smart.health.ai.data.api.bean.AIHealthDataResponse

interface AIHealthDataSource {
    suspend fun get(): AIHealthDataResponse

    suspend fun save(map: Map<String, Any>): AIHealthDataResponse
}
