/*
 * Provides the device search-condition dialog as a service. It passes the activity, home id,
 * search config, preselected conditions and callback unchanged to DeviceFilterFragment.show, which
 * displays the dialog and reports the result.
 */
package com.calverex.smart.home.adv

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService
import com.calverex.smart.home.adv.condition.DeviceFilterFragment
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService
class SearchConditionUIService: AbsSearchConditionUIService() {

    override fun showSearchConditionDialog(
        activity: FragmentActivity, homeId: Long, searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback
    ) {
        // selectConditionsBean may be null and is passed on as is, so DeviceFilterFragment decides
        // how a missing preselection is shown.
        DeviceFilterFragment.show(activity, homeId, searchConfig, selectConditionsBean,callback)
    }
}
