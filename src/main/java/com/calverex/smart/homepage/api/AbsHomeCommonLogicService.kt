/*
 * The home page's logic hub. Logic blocks register under a name; running that name hands the
 * params to each of its blocks, highest priority first (a block that runs only once is dropped
 * after it ran). Blocks hand their results to the observers of their name.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

abstract class AbsHomeCommonLogicService {

    /** Adds a block under its own name. */
    abstract fun registerLogicBlock(block: BaseLogicBlock)

    /** Adds a block under the given name. */
    abstract fun registerEvent(eventName: String, block: BaseLogicBlock)

    abstract fun removeLogicBlock(blockName: String, block: BaseLogicBlock)

    /** Runs the blocks of this name with params. */
    abstract fun runLogicBlock(blockName: String, params: Bundle?)

    /** Runs the blocks of this name with any data (a block's runEx takes it). */
    abstract fun dispatchEvent(eventName: String, data: Any? = null)

    /** Hands data to the observers of this name. */
    abstract fun postEventData(eventName: String, data: Any?)

    /** Observes the data of this name while owner lives; data sent before is not replayed. */
    abstract fun <T> observeEvent(eventName: String, owner: LifecycleOwner, observer: Observer<T>)

    /** Observes the data of this name until removed; sticky also hands over the last data. */
    abstract fun <T> observeEvent(eventName: String, sticky: Boolean, observer: Observer<T>)

    abstract fun <T> removeEventObserver(eventName: String, observer: Observer<T>)
}
