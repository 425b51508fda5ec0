/*
 * The activation tip's loader: requestData asks for the devices waiting to be activated, tagged
 * with the page that asked; the answer comes through the callback it was made with.
 */
package com.calverex.smart.common_card_api.activation

import unnamed.ActivationPage

interface IActivationViewModel {
    fun requestData(page: ActivationPage)
    fun onDestroy()
}
