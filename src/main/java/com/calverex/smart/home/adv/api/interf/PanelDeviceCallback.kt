/*
 * The outcome of a split-screen panel device request: the data on success, or the cloud's error
 * code and message.
 */
package com.calverex.smart.home.adv.api.interf

interface PanelDeviceCallback<T> {
    fun onSuccess(data: T)

    fun onError(errorCode: String?, errorMessage: String?)
}
