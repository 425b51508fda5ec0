/*
 * Texts of the device activation screen (errors of a device, the leave dialog, the device edit
 * dialog).
 */
package unnamed

import com.calverex.smart.R

object ActivatorStrings {
    @JvmField val activeFailed = R.string.activator_active_failed
    @JvmField val activeTimeoutError = R.string.activator_active_timeout_error
    @JvmField val appProductUnsupported = R.string.activator_app_product_unsupported
    @JvmField val bleWiredFailure = R.string.activator_ble_wired_failure
    @JvmField val cannotConnectRouter = R.string.activator_cannot_connect_router
    @JvmField val deviceAlreadyBound = R.string.activator_device_already_bound
    /**
     * Nothing here looks up an entry by error code; the caller picks the field it wants, so a new
     * code needs both a new resource and a new field here.
     */
    @JvmField val errorCode207005 = R.string.activator_error_code_207005
    @JvmField val errorCode207221 = R.string.activator_error_code_207221
    @JvmField val errorCode420 = R.string.activator_error_code_420
    @JvmField val exitDialogConfirm = R.string.activator_exit_dialog_confirm
    @JvmField val exitDialogMessage = R.string.activator_exit_dialog_message
    @JvmField val exitDialogTitle = R.string.activator_exit_dialog_title
    @JvmField val failureDefault = R.string.activator_failure_default
    @JvmField val guestNotSupportStrongBind = R.string.activator_guest_not_support_strong_bind
    @JvmField val replacePidInvalid = R.string.activator_replace_pid_invalid
    @JvmField val routerNotFound = R.string.activator_router_not_found
    @JvmField val scanConnectFailure = R.string.activator_scan_connect_failure
    @JvmField val staticIpDeviceNotSupport = R.string.activator_static_ip_device_not_support
    @JvmField val staticIpIfaceNotFound = R.string.activator_static_ip_iface_not_found
    @JvmField val staticIpIfaceStartFailed = R.string.activator_static_ip_iface_start_failed
    @JvmField val staticIpSetIpFailed = R.string.activator_static_ip_set_ip_failed
    @JvmField val staticIpUnknownFailed = R.string.activator_static_ip_unknown_failed
    @JvmField val subDeviceOverLimit = R.string.activator_sub_device_over_limit
    @JvmField val wifiPasswordError = R.string.activator_wifi_password_error
    @JvmField val deviceNotExist = R.string.activator_device_not_exist
    @JvmField val editDeviceTitle = R.string.activator_edit_device_title
    /**
     * These three point at resource names without the activator_ prefix that every other entry
     * here uses.
     */
    @JvmField val confirm = R.string.confirm
    @JvmField val cancel = R.string.cancel
    @JvmField val gotIt = R.string.activator_got_it
}
