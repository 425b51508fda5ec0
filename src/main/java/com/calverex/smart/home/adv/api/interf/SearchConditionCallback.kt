/*
 * Gets the conditions that the user picked for a device search.
 */
package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean

interface SearchConditionCallback {
    fun onConditionsSelected(conditions: DeviceSearchConditionsBean?)
}
