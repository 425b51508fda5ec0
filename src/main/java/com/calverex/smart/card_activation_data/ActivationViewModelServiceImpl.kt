/*
 * Makes ActivationViewModel for the home's activation tip card.
 */
package com.calverex.smart.card_activation_data

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common_card_api.activation.ActivationViewModelService
import com.calverex.smart.common_card_api.activation.IActivationTipCallback
import com.calverex.smart.common_card_api.activation.IActivationViewModel

class ActivationViewModelServiceImpl : ActivationViewModelService() {
    /**
     * Each call makes a new view model bound to the callback. Its requests end only when onDestroy
     * is called on it.
     */
    override fun createActivationViewModel(callback: IActivationTipCallback, owner: LifecycleOwner): IActivationViewModel =
        ActivationViewModel(callback)
}
