/*
 * A card's advertisement is a banner of the cloud's ad list.
 */
package com.calverex.smart.common_card_api.advertisement.bean

typealias AdvertisementBean = com.calverex.smart.advertisement.api.bean.ADBannerBean
