/*
 * A logic block whose results go to the observers of its name.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock

abstract class ObservableBaseLogicBlock<T>(lifecycleOwner: LifecycleOwner?, blockName: String) :
    BaseLogicBlock(lifecycleOwner, blockName) {

    fun dispatchDataChange(data: T) {
        serviceOf(AbsHomeCommonLogicService::class)?.postEventData(blockName, data)
    }
}
