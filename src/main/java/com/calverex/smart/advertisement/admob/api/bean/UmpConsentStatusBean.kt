/*
 * Carries an ad-consent result: personalized-ads permission, ad-request permission and optional
 * extra data.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

data class UmpConsentStatusBean(

    //是否可以个性化广告
    val isPersonalized: Boolean,

    //是否可以请求广告
    val canRequestAds: Boolean,

    val extraData: String? = null
):Serializable
