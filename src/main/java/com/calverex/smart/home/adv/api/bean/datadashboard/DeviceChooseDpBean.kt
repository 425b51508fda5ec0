/*
 * One data point offered for a data dashboard card: its name and current value, and whether the
 * user has chosen it.
 */
package com.calverex.smart.home.adv.api.bean.datadashboard

import java.io.Serializable

class DeviceChooseDpBean : Serializable {
    var dpId: Int = 0
    var dpName: String? = null
    var dpValue: String? = null
    var isChoosed: Boolean = false
}
