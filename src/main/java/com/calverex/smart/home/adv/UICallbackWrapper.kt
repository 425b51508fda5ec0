/*
 * Hands a cloud request's outcome to the caller on the main thread: to a Business.ResultListener,
 * or to a SimpleCallback (the result on success, the error code and message on failure).
 */
package com.calverex.smart.home.adv

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class UICallbackWrapper<T> private constructor(
    private val listener: Business.ResultListener<T>?,
    private val callback: SimpleCallback<T>?
) : Business.ResultListener<T> {

    constructor(listener: Business.ResultListener<T>) : this(listener, null)

    constructor(callback: SimpleCallback<T>) : this(null, callback)

    private val main = Handler(Looper.getMainLooper())

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        main.post {
            listener?.onFailure(bizResponse, bizResult, apiName)
            callback?.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        main.post {
            listener?.onSuccess(bizResponse, bizResult, apiName)
            callback?.onSuccess(bizResult as T)
        }
    }
}
