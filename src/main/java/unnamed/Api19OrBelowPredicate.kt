/*
 * Applies the same test as the plain 19-or-below filter, but takes the bound from Android's
 * Build.VERSION_CODES.KITKAT, which is 19, so both objects give equal answers for every sdkInt.
 * invoke delegates to matches and returns its value.
 */
package unnamed

import android.os.Build

internal object Api19OrBelowPredicate : (DeviceInfo2) -> Boolean {
    /**
     * Check the matchable condition by inspecting [deviceInfo].
     * - API 19 or below
     */
    fun matches(deviceInfo: DeviceInfo2): Boolean {
        // An inclusive comparison against the platform constant: a device at 19 passes, one at 20
        // fails, and there is no lower limit.
        return deviceInfo.sdkInt <= Build.VERSION_CODES.KITKAT
    }

    override fun invoke(deviceInfo: DeviceInfo2): Boolean {
        // Computed first and kept in a val, so the Tracer calls that follow do not affect the
        // result.
        val result = matches(deviceInfo)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        return result
    }
}
