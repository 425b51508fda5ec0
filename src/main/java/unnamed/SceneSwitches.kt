/*
 * The scene home's clock: a tick (the time in ms) each minute while someone collects, which keeps
 * shown countdowns of delayed scene runs current. initialTick is the time when it is read. Space mode
 * (scenes built for a space's devices, a cloud feature switch, off unless set) and the current
 * space, which is the current home.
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
    fun isSpaceMode(): Boolean = FeatureSwitch.getBoolean("scene_space_mode", false)

    @JvmStatic
    fun currentSpaceId(): Long = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
}
