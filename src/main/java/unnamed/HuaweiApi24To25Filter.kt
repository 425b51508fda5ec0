/*
 * Recognises Huawei devices running SDK level 24 or 25, and exposes the test both as matches and,
 * through invoke, as a (DeviceInfo2) -> Boolean function. The result is true only when both the
 * manufacturer and sdkInt agree.
 */
package unnamed

internal object HuaweiApi24To25Filter : (DeviceInfo2) -> Boolean {
    /**
     * Check the matchable condition by inspecting [deviceInfo].
     * - Huawei's API 24 or above, 25 or below
     */
    fun matches(deviceInfo: DeviceInfo2): Boolean {
        // Starts false and is set to true only on the one path where both checks pass, so every
        // other path returns false.
        var result = false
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        // Kotlin == on strings compares content exactly and case-sensitively, so "Huawei" or
        // "huawei" would not match. sdkInt is read only after this check passes.
        if (deviceInfo.manufacturer == "HUAWEI") {
          val sdkInt = deviceInfo.sdkInt
          // The range is inclusive: 24 and 25 pass, while 23 and 26 do not.
          if (24 <= sdkInt && 25 >= sdkInt) {
            result = true
          }
        }
        return result
    }

    /**
     * Called when the object is used as a function. After its Tracer calls it returns the result
     * of matches unchanged.
     */
    override fun invoke(deviceInfo: DeviceInfo2): Boolean {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        return matches(deviceInfo)
    }
}
