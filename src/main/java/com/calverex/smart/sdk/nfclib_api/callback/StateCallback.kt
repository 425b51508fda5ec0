/*
 * Receives each state of a running operation, the terminal one last.
 */
package com.calverex.smart.sdk.nfclib_api.callback

fun interface StateCallback<T> {
    fun onStateChanged(state: T)
}
