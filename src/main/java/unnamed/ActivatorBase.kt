/*
 * An activator of one pairing mode: it starts an activation request (startActivation) and stops it
 * (stop, then release). buildResult makes the error record that a failed activation hands to the
 * request's active listener.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean

abstract class ActivatorBase {
    abstract fun startActivation(builder: ActiveRequestBuilder)

    abstract fun stop()

    /** Frees what an activator holds for its activation; the base holds nothing. */
    open fun release() {
    }

    /** The error record of a failed activation in the given mode (its id is the mode's name). */
    fun buildResult(errorCode: String, errorMsg: String, mode: ActiveMode): ThingDeviceActiveErrorBean =
        ThingDeviceActiveErrorBean(mode.name, errorCode, errorMsg)
}
