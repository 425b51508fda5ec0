/*
 * Receives a cache callback, prepares the activity's cache, then saves under key and subKey. It
 * hands saveCache a CacheClearCallbackAction, which reports completion to the callback when
 * invoked.
 */
package com.calverex.smart.ipc.messagecenter.activity

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback
import unnamed.DownloadType

class CacheSaveAction(
    private val activity: CameraPhotoActivity,
    private val key: String?,
    private val subKey: String
) : (ICameraMediaCallback.CacheCallback) -> Unit {

    override fun invoke(callback: ICameraMediaCallback.CacheCallback) {
        saveWithCallback(callback)
    }

    fun saveWithCallback(callback: ICameraMediaCallback.CacheCallback) {
        CameraPhotoActivity.prepareCache(activity)
        // key is nullable but asserted here, so a null key throws NullPointerException after
        // prepareCache has already run.
        CameraPhotoActivity.saveCache(
            activity,
            key!!,
            subKey,
            DownloadType.CACHE_PATH,
            CacheClearCallbackAction(callback)
        )
    }
}
