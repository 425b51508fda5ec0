/*
 * Declares the contract for device-list state switching with a registry of state-change listeners.
 */
package unnamed

import com.calverex.smart.device.list.api.ui.IDeviceListStateChangeListener

abstract class DeviceListStateMachine : ListenerRegistry<IDeviceListStateChangeListener>() {
    /**
     * Callers omitting reason get "next".
     */
    abstract fun switchState(newState: DeviceListState, reason: String = "next")
    abstract fun matchesAnyState(vararg states: DeviceListState): Boolean
}
