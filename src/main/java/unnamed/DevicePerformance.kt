/*
 * The phone's performance tier for on-device gesture detection, from its memory: HIGH with at
 * least 6 GiB, else MID. Gestures need at least 3 GiB of memory.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context

object DevicePerformance {
    enum class Tier { HIGH, MID }

    private const val GIB = 1L shl 30

    private fun totalMemory(): Long {
        val manager = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.totalMem
    }

    @JvmStatic
    fun getTier(): Tier =
        if (totalMemory() >= 6 * GIB) Tier.HIGH else Tier.MID

    @JvmStatic
    fun meetsMemoryRequirement(): Boolean = totalMemory() >= 3 * GIB
}
