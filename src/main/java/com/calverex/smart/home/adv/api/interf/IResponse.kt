/*
 * The answer of a whole-house request: its result, or an error code and message.
 */
package com.calverex.smart.home.adv.api.interf

interface IResponse<T> {
    fun onSuccess(result: T)
    fun onError(code: String?, error: String?)
}
