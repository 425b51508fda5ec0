/*
 * A running operation that its starter can stop.
 */
package com.calverex.smart.sdk.nfclib_api.callback

fun interface Cancellable {
    fun cancel()
}
