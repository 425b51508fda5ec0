/*
 * The answer of the activation tip's loader: the devices waiting to be activated, and whether the
 * tip is to be shown.
 */
package com.calverex.smart.common_card_api.activation

import com.calverex.smart.common_card_api.activation.bean.ActivationDataBean

interface IActivationTipCallback {
    fun onResult(data: ActivationDataBean, isShow: Boolean)
}
