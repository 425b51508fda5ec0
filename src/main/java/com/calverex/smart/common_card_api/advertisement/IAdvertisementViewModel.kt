/*
 * A card's advertisement loader: fetchData answers through the callback it was made with.
 */
package com.calverex.smart.common_card_api.advertisement

interface IAdvertisementViewModel {
    fun fetchData()
    fun onDestroy()
}
