/*
 * Receives the advertisements a card may show.
 */
package com.calverex.smart.common_card_api.advertisement.callback

import com.calverex.smart.common_card_api.advertisement.bean.AdvertisementBean

interface IAdvertisementCallback {
    fun onResult(data: MutableList<AdvertisementBean>)
}
