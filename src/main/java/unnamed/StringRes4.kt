/*
 * Strings of the device pairing screens (gateway abilities, the add-all check, a device's room,
 * the causes listed for a failed device).
 */
package unnamed

import com.calverex.smart.R

object StringRes4 {
    @JvmField val categoriesSupportedFormat = R.string.gateway_categories_supported
    @JvmField val categoriesUnsupported = R.string.gateway_categories_unsupported
    @JvmField val gatewayAbilityTip = R.string.gateway_ability_tip
    /**
     * The add-all check shows noAddibleDevice when nothing can be added, and devicesActivating
     * when devices are still in progress.
     */
    @JvmField val noAddibleDevice = R.string.activator_no_addible_device
    @JvmField val devicesActivating = R.string.activator_devices_activating
    @JvmField val roomSet = R.string.activator_room_set
    @JvmField val roomSetFailed = R.string.activator_room_set_failed
    /**
     * subDeviceOverLimit points at activator_gateway_full.
     */
    @JvmField val subDeviceOverLimit = R.string.activator_gateway_full
    /**
     * possibleCauses heads the list of a failed device's causes, whose entries are the
     * activator_cause_ ids: router, Wi-Fi password, reset, phone distance and pairing mode.
     */
    @JvmField val possibleCauses = R.string.activator_possible_causes
    @JvmField val routerPoweredOn = R.string.activator_cause_router_on
    @JvmField val deviceNearRouter = R.string.activator_cause_device_near_router
    @JvmField val checkWifiPassword = R.string.activator_cause_wifi_password
    @JvmField val router24GHz = R.string.activator_cause_router_24ghz
    @JvmField val guestNotSupportStrongBind = R.string.activator_guest_not_support_strong_bind
    @JvmField val resetDevice = R.string.activator_cause_reset_device
    @JvmField val phoneNearDevice = R.string.activator_cause_phone_near_device
    /**
     * Error code 420 and a failed uuid application have their own messages rather than a cause
     * list.
     */
    @JvmField val errorCode420 = R.string.activator_error_code_420
    @JvmField val uuidApplyFailed = R.string.activator_uuid_apply_failed
    @JvmField val devicePairingMode = R.string.activator_cause_pairing_mode
}
