/*
 * Abstract home view model whose nested rename callback handles a successful name change. On
 * success it stores the new name in HomeModel and then reports it to the subclass through
 * onNameChanged.
 */
package com.calverex.smart.mix.cy

import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.SimpleCallbackImpl

abstract class MixBaseHomeViewModel {

    class NameChangeCallback internal constructor(private val name: String, private val model: MixBaseHomeViewModel) : SimpleCallbackImpl<Boolean>() {

        override fun onSuccess(data: Boolean) {
            HomeModel.changeName(name)
            model.onNameChanged(name)
        }
    }

    /**
     * Called after home name successfully changed
     * @param name
     */
    protected abstract fun onNameChanged(name: String?)

}
