/*
 * The answer of a family module request: its result, or an error code and message.
 */
package com.calverex.smart.family.base

interface IResponse<T> {
    fun onSuccess(data: T)
    fun onError(errorCode: String?, error: String?)
}
