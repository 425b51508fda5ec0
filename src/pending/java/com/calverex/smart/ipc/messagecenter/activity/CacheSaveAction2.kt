/*
 * Follows the same flow for CameraPhotoActivity2: it receives a cache callback, prepares the
 * cache, then saves under key and subKey. It hands saveCache a CacheClearCallbackAction2, which
 * reports completion when invoked.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback
import unnamed.DownloadType

class CacheSaveAction2(
    private val activity: CameraPhotoActivity2,
    private val key: String?,
    private val subKey: String
) : (ICameraMediaCallback.CacheCallback) -> Unit {

    override fun invoke(callback: ICameraMediaCallback.CacheCallback) {
        saveWithCallback(callback)
    }

    fun saveWithCallback(callback: ICameraMediaCallback.CacheCallback) {
        CameraPhotoActivity2.prepareCache(activity)
        // A null key throws NullPointerException at the assertion, after prepareCache has already
        // run.
        CameraPhotoActivity2.saveCache(
            activity,
            key!!,
            subKey,
            DownloadType.CACHE_PATH,
            CacheClearCallbackAction2(callback)
        )
    }
}
