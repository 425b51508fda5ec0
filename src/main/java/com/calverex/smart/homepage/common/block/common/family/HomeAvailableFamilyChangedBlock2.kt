/*
 * Hands the observers of "home_available_family_changed" the homes the user may pick from, as
 * the family block dispatches them (a HomeChangeBean).
 */
package com.calverex.smart.homepage.common.block.common.family

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.bean.HomeChangeBean
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class HomeAvailableFamilyChangedBlock2(lifecycleOwner: LifecycleOwner) :
    ObservableBaseLogicBlock<HomeChangeBean>(lifecycleOwner, "home_available_family_changed") {

    override fun runEx(data: Any?) {
        if (data is HomeChangeBean) dispatchDataChange(data)
    }
}
