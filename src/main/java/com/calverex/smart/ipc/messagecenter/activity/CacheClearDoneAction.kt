/*
 * A no-argument function whose invocation, directly or via performClear, passes a completion
 * signal to the wrapped cache callback.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback

class CacheClearDoneAction(
    private val callback: ICameraMediaCallback.CacheCallback
) : () -> Unit {

    override fun invoke() {
        performClear()
    }

    fun performClear() {
        callback.onCacheComplete()
    }
}
