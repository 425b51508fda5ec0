/*
 * CacheSaveAction2 passes this function to saveCache; invoking it reports cache completion to the
 * wrapped callback.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback

class CacheClearCallbackAction2(
    private val callback: ICameraMediaCallback.CacheCallback
) : () -> Unit {

    override fun invoke() {
        callback.onCacheComplete()
    }
}
