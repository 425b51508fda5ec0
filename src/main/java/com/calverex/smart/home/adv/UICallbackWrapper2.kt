/*
 * Hands a home request's answer to the callback on the main thread.
 */
package com.calverex.smart.home.adv

import android.os.Handler
import android.os.Looper

class UICallbackWrapper2<T>(private val callback: SimpleCallback<T>) : SimpleCallback<T> {
    private val main = Handler(Looper.getMainLooper())

    override fun onSuccess(data: T) {
        main.post { callback.onSuccess(data) }
    }

    override fun onFailure(code: String?, msg: String?) {
        main.post { callback.onFailure(code, msg) }
    }
}
