/*
 * Makes the view model that finds the devices of the current home still waiting to be activated,
 * for the home's activation tip card.
 */
package com.calverex.smart.common_card_api.activation

import androidx.lifecycle.LifecycleOwner
import unnamed.ServiceHandle

abstract class ActivationViewModelService : ServiceHandle() {
    abstract fun createActivationViewModel(callback: IActivationTipCallback, owner: LifecycleOwner): IActivationViewModel
}
