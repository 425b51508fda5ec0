/*
 * Hears a record task's link to its audio source: onConnectionError, the connection failed;
 * onInitError, the task could not be set up; onError, an error while recording (a null code is
 * unknown); onConnected, the link is up.
 */
package com.calverex.smart.earphone.enhance.api

interface IConnectionListener {
    fun onConnectionError(errorCode: Int, errorMsg: String?)

    fun onInitError(errorCode: Int, errorMsg: String?)

    fun onError(errorCode: Int?, errorMsg: String?)

    fun onConnected()
}
