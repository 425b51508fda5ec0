/*
 * An observable logic block that takes any data (the hub's dispatchEvent) rather than a Bundle.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner

abstract class ObservableBaseLogicBlockEx<T>(lifecycleOwner: LifecycleOwner?, blockName: String) :
    ObservableBaseLogicBlock<T>(lifecycleOwner, blockName) {

    abstract override fun runEx(any: Any?)
}
