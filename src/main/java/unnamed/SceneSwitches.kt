/*
 * The scene home's clock: a tick (the time in ms) each minute while someone collects, which keeps
 * shown countdowns of delayed scene runs current. initialTick is the time when it is read. The
 * current relation is the current home (its id, 0 with none).
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object SceneSwitches {
    private const val TICK_MS = 60_000L

    @JvmStatic
    fun tickFlow(): Flow<Long> = flow {
        while (true) {
            delay(TICK_MS)
            emit(System.currentTimeMillis())
        }
    }

    @JvmStatic
    fun initialTick(): Long = System.currentTimeMillis()

    @JvmStatic
    fun getCurrentRelationId(): Long = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
}
