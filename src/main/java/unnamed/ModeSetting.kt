/*
 * Models mode settings as a closed set of subclasses. Each subclass fixes the ModeType it passes
 * to the base. Count and time values are public to read, but only the class itself can change
 * them.
 */
package unnamed

import com.calverex.sdk.security.enums.ModeType

sealed class ModeSetting(val mode: ModeType?) {

    class ResetMode : ModeSetting(ModeType.UNDEFINE)

    class UnsetMode : ModeSetting(ModeType.UNDEFINE)

    class NoneMode : ModeSetting(ModeType.UNDEFINE)

    // Created without a mode; both values stay at their defaults.
    class ScheduledMode protected constructor() : ModeSetting(null) {

        var count: Int = 0
            private set

        var elapsed: Int = 0
            private set
    }

    /**
     * Here the mode is supplied by the caller, unlike ScheduledMode, which passes null.
     */
    class CountMode(mode: ModeType, count: Int, time: Int) : ModeSetting(mode) {

        var count: Int = count
            private set

        var totalTime: Int = time
            private set
    }

    class DurationMode(mode: ModeType, count: Int, time: Int) : ModeSetting(mode) {

        var count: Int = count
            private set

        var totalTime: Int = time
            private set
    }

    class DefaultMode : ModeSetting(ModeType.UNDEFINE)
}
