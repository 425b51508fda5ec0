/*
 * A gateway that a new sub-device can be added through: its uuid and the sub-device categories it
 * takes ("SUPPORT_FIXED" with categoryInfos, "SUPPORT_NONE", or any other value for all).
 */
package com.calverex.smart.activator.ui.kit.bean

import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean

class DeviceGatewayBean {
    var uuId: String? = null
    var abilityCategory: String? = null
    var categoryInfos: List<GatewayAvailableCategoryBean.CategoryInfo> = emptyList()
}
