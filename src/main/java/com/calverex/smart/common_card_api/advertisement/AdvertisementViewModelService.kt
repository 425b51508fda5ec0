/*
 * Makes the view model that loads the app's own advertisements for a card.
 */
package com.calverex.smart.common_card_api.advertisement

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common_card_api.advertisement.callback.IAdvertisementCallback
import unnamed.ServiceHandle

abstract class AdvertisementViewModelService : ServiceHandle() {
    abstract fun createAdvertisementViewModel(owner: LifecycleOwner, callback: IAdvertisementCallback): IAdvertisementViewModel
}
