/*
 * After a successful rename, stores the new name in HomeModel, then notifies the view model.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.mix.cy.MixBaseHomeViewModel

class BaseHomeViewModelUpdateNameCallback(private val newName: String, private val model: MixBaseHomeViewModel) : SimpleCallbackImpl<Boolean>() {
    override fun onSuccess(data: Boolean) {
        HomeModel.changeName(newName)
        model.onNameChanged(newName)
    }
}
