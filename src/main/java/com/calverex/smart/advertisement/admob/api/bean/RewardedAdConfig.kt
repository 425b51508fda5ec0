package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * Configuration for rewarded ads.
 *
 * @property adUnitId        Google AdMob rewarded ad unit ID
 * @property poolSize        Number of pre-loaded ads in the pool. Default is 2.
 * @property contentUrl      URL of the content where ads will be displayed, if any.
 * @property posCode         Position code. Default is "pos_rewardedAd".
 * @property bizCode         Business code within the position. Default is "".
 */
data class RewardedAdConfig(
    val adUnitId: String,
    val poolSize: Int = 2,
    val contentUrl: String? = null,
    val posCode: String = "pos_rewardedAd",
    val bizCode: String = ""
) : Serializable
