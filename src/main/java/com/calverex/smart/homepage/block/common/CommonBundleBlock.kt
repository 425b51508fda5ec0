/*
 * Hands its observers the params as they are.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonBundleBlock(lifecycleOwner: LifecycleOwner?, blockName: String) :
    ObservableBaseLogicBlock<Bundle?>(lifecycleOwner, blockName) {

    /**
     * Params are null when the hub runs the name with null or dispatches data that is not a
     * Bundle; observers then get null.
     */
    override fun run(params: Bundle?) {
        dispatchDataChange(params)
    }
}
