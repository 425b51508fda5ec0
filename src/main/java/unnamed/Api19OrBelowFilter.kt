/*
 * Tests whether a device's SDK level is 19 or lower, either through matches or by calling the
 * object as a (DeviceInfo2) -> Boolean function. There is no init block, and matches itself makes
 * no Tracer calls.
 */
package unnamed

internal object Api19OrBelowFilter : (DeviceInfo2) -> Boolean {
    /**
     * Check the matchable condition by inspecting [deviceInfo].
     * - API 19 or below
     */
    fun matches(deviceInfo: DeviceInfo2): Boolean {
        // There is no lower bound: 19 passes, 20 fails, and any value below 19, including 0 or a
        // negative one, passes.
        return deviceInfo.sdkInt <= 19
    }

    override fun invoke(deviceInfo: DeviceInfo2): Boolean {
        // The answer is computed before the Tracer calls and held in a val. Those calls run after
        // matching and cannot change the returned value.
        val result = matches(deviceInfo)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        return result
    }
}
