/*
 * Shows the dialog in which the user picks the conditions of a device search.
 */
package com.calverex.smart.home.adv.api.service

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback

abstract class AbsSearchConditionUIService {
    abstract fun showSearchConditionDialog(
        activity: FragmentActivity,
        homeId: Long,
        searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback,
    )
}
