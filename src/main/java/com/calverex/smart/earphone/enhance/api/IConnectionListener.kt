/*
 * Hears a record task's link to its audio source: a, the connection failed; b, the task could not
 * be set up; c, an error while recording (a null code is unknown); d, the link is up.
 */
package com.calverex.smart.earphone.enhance.api

interface IConnectionListener {
    fun a(errorCode: Int, errorMsg: String?)

    fun b(errorCode: Int, errorMsg: String?)

    fun c(errorCode: Int?, errorMsg: String?)

    fun d()
}
