/*
 * Boolean resource ids of the app's switches.
 */
package unnamed

import com.calverex.smart.R

object ResourceFlags {
    /** Whether the space change of the DIY home is timed under its own name. */
    @JvmField val changeSpaceRecorderEnabled = R.bool.change_space_recorder_enabled
}
