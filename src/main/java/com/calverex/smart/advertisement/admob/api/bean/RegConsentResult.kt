package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * Consent result telling whether the consent should be shown.
 */
data class RegConsentResult(
    val show: Boolean,
) : Serializable
