/*
 * Loads the home's banners ("devList") through the advertisement service: fetchData answers at
 * once when they are already in, asks the service to load the ad list, and answers again each
 * time a list comes in, until onDestroy.
 */
package com.calverex.smart.card_advertisement_data

import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.advertisement.api.IAdDialogDataChangeListener
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.advertisement.IAdvertisementViewModel
import com.calverex.smart.common_card_api.advertisement.callback.IAdvertisementCallback
import unnamed.AdDataManager

class AdvertisementViewModel(private val callback: IAdvertisementCallback) : IAdvertisementViewModel,
    IAdDialogDataChangeListener {

    private val service get() = serviceOf(AbsAdvertisementService::class)

    override fun fetchData() {
        service?.addAdDialogDataChangeListener(this)
        if (AdDataManager.getInstance().getBannerList(POSITION) != null) {
            onAdDataChanged()
        }
        service?.loadAdData()
    }

    override fun onAdDataChanged() {
        callback.onResult(AdDataManager.getInstance().getBannerList(POSITION)?.toMutableList() ?: mutableListOf())
    }

    override fun onDestroy() {
        service?.removeAdDialogDataChangeListener(this)
    }

    private companion object {
        const val POSITION = "devList"
    }
}
