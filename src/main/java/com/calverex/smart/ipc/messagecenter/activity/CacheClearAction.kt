/*
 * A no-argument function that, when invoked directly or through performClear, reports cache
 * completion to the wrapped callback.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback

class CacheClearAction(
    private val callback: ICameraMediaCallback.CacheCallback
) : () -> Unit {

    override fun invoke() {
        performClear()
    }

    fun performClear() {
        callback.onCacheComplete()
    }
}
