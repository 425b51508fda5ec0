/*
 * Wraps the no-argument SceneAppTabFragment.onAddAppCardClick as a () -> Unit value bound to one
 * fragment.
 */
package com.calverex.smart.scene.home.tab.app

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddAppCardClickHandler(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, SceneAppTabFragment::class.java, "onAddAppCardClick", "onAddAppCardClick()V", 0
), () -> Any? {

    /**
     * The receiver cast runs on every call and fails unless the receiver is a SceneAppTabFragment.
     */
    override operator fun invoke(): Unit {
        (this.receiver as SceneAppTabFragment).onAddAppCardClick()
    }
}
