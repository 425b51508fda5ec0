/*
 * Wraps a cache callback as a no-argument function. CacheSaveAction hands it to saveCache, and
 * invoking it reports completion to that callback.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback

class CacheClearCallbackAction(
    private val callback: ICameraMediaCallback.CacheCallback
) : () -> Unit {

    override fun invoke() {
        performClear()
    }

    fun performClear() {
        callback.onCacheComplete()
    }
}
