/*
 * One-off results of the panel device management view model: the order was saved, or a request
 * failed (with the cloud's code and message).
 */
package com.calverex.smart.device.list.management.panel

sealed class UiEffect {
    object SaveSuccess : UiEffect()

    class Failure(val code: String?, val message: String?) : UiEffect()
}
