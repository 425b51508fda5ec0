/*
 * Hands its observers the String under key in the params.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonStringBlock(lifecycleOwner: LifecycleOwner?, blockName: String, private val key: String) :
    ObservableBaseLogicBlock<String?>(lifecycleOwner, blockName) {

    override fun run(params: Bundle?) {
        dispatchDataChange(params?.getString(key))
    }
}
