/*
 * Hands its observers the Int under key in the params (0 without a key or value).
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonIntBlock(lifecycleOwner: LifecycleOwner?, blockName: String, private val key: String?) :
    ObservableBaseLogicBlock<Int>(lifecycleOwner, blockName) {

    override fun run(params: Bundle?) {
        dispatchDataChange(if (key == null) 0 else params?.getInt(key) ?: 0)
    }
}
