/*
 * Makes AdvertisementViewModel for the home's advertisement card.
 */
package com.calverex.smart.card_advertisement_data

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common_card_api.advertisement.AdvertisementViewModelService
import com.calverex.smart.common_card_api.advertisement.IAdvertisementViewModel
import com.calverex.smart.common_card_api.advertisement.callback.IAdvertisementCallback

class AdvertisementViewModelServiceImpl : AdvertisementViewModelService() {
    /**
     * Each call makes a new view model that answers the callback. Once fetchData has run, it keeps
     * answering each new ad list until its onDestroy removes it from the service.
     */
    override fun createAdvertisementViewModel(owner: LifecycleOwner, callback: IAdvertisementCallback): IAdvertisementViewModel =
        AdvertisementViewModel(callback)
}
