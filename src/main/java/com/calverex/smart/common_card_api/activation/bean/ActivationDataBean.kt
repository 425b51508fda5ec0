/*
 * The devices waiting to be activated (data) and the page whose request this answers (from).
 */
package com.calverex.smart.common_card_api.activation.bean

import unnamed.ActivationPage

data class ActivationDataBean(val data: List<ActivationDeviceBean>, val from: ActivationPage)

/** One device waiting to be activated. */
data class ActivationDeviceBean(val devId: String)
