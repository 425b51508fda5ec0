/*
 * A home request callback that ignores both answers, for callers that want only one.
 */
package com.calverex.smart.home.adv

open class SimpleCallbackImpl<T> : SimpleCallback<T> {
    override fun onSuccess(data: T) {
    }

    override fun onFailure(code: String?, msg: String?) {
    }
}
