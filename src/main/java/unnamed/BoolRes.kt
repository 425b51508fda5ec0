/*
 * Bool resource ids of the activator's switches, read through this holder instead of R.bool.
 */
package unnamed

object BoolRes {
    val isSupportIbeacon = R.bool.is_support_ibeacon
    val isApEzDialogEnable = R.bool.is_ap_ez_dialog_enable
    val isNeedBlemeshSupport = R.bool.is_need_blemesh_support
    val isNeedBleSupport = R.bool.is_need_ble_support
    val gatewayBindingAfterActivate = R.bool.is_gateway_binding_after_activate
}
