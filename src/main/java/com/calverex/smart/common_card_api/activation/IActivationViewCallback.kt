/*
 * What the activation tip's host hears from the activation flow: activation is unavailable (the
 * tip closes), or the device configuration page answered (the host asks again).
 */
package com.calverex.smart.common_card_api.activation

interface IActivationViewCallback {
    fun onActivationUnavailable()
    fun onConfigPageResponse()
}
