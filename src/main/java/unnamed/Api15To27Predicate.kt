/*
 * Tests whether a device's SDK level is between 15 and 27 inclusive, either directly through
 * matches or as a (DeviceInfo2) -> Boolean function through invoke. matches makes no Tracer calls,
 * so calling it directly skips the ones in invoke. The init block's calls still run once, on first
 * access, either way. For every sdkInt the answer equals that of the 15-to-27 filter object.
 */
package unnamed

internal object Api15To27Predicate : (DeviceInfo2) -> Boolean {
    /**
     * Runs once, on first access to the object, before the first check.
     */
    init {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
    }

    /**
     * Check the matchable condition by inspecting [deviceInfo].
     * - API 15 or above, 27 or below
     */
    fun matches(deviceInfo: DeviceInfo2): Boolean {
        // Both bounds are inclusive: 15 and 27 pass, while 14 and 28 fail. The upper bound is
        // tested only when the lower one holds.
        val sdkInt = deviceInfo.sdkInt
        return 15 <= sdkInt
                && 27 >= sdkInt
    }

    override fun invoke(deviceInfo: DeviceInfo2): Boolean {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        // This is the only place the device is examined. The Tracer calls around it do not change
        // the returned value.
        val result = matches(deviceInfo)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        return result
    }
}
