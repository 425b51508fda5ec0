/*
 * The answer of a home request: its result, or an error code and message.
 */
package com.calverex.smart.home.adv

interface SimpleCallback<T> {
    fun onSuccess(data: T)
    fun onFailure(code: String?, msg: String?)
}
