/*
 * Switches a device list builder between the light-device setup and its restore setup. Setup
 * installs light room, delegate and UI filter providers and wraps the existing dp controller,
 * while restore installs restore providers and a new dp controller. Both catch any Exception and
 * only print its stack trace, so a failure partway leaves the builder with only the earlier steps
 * applied.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.DeviceListConfig

fun setupLightDevices(builder: DeviceListConfig.Builder) {
    configureLightDevices(builder)
}

fun restoreLightDevices(builder: DeviceListConfig.Builder) {
    restoreLightDeviceConfig(builder)
}

private fun configureLightDevices(builder: DeviceListConfig.Builder) {
    try {
        L.e("LightDevices", "LightDeviceListLogics runEx")
        builder.setMockRoomProvider(LightRoomDataProvider())
        builder.setDelegateProvider(DelegateProvider())

        // The configured provider is wrapped, not replaced; when none is set, the controller is
        // left unchanged.
        builder.config.dpControllerProvider?.let { originalProvider ->
            builder.setDpController(DpControllerFactory.wrap(originalProvider))
        }

        // The filter is changed in place only when it implements HomeUIItemFilterAware; other
        // filters are left as they are.
        builder.config.homeUIItemFilter?.let { filter ->
            if (filter is HomeUIItemFilterAware) {
                filter.setFilter(HomeUIItemFilter())
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

private fun restoreLightDeviceConfig(builder: DeviceListConfig.Builder) {
    try {
        L.e("LightDevices", "LightDeviceListLogics restoreEx")
        builder.setMockRoomProvider(RestoreMockRoomProvider())
        builder.setDelegateProvider(RestoreDelegateProvider())
        // Restore sets a fresh DpControllerProvider rather than unwrapping the controller that
        // setup wrapped.
        builder.setDpController(DpControllerProvider())

        builder.config.homeUIItemFilter?.let { filter ->
            if (filter is HomeUIItemFilterAware) {
                filter.setFilter(RestoreHomeUIItemFilter())
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
