/*
 * Abstract service contract for loading a fullscreen ad from a request and reporting through a
 * listener.
 */
package com.calverex.smart.advertisement.admob.api

import com.calverex.smart.advertisement.admob.api.bean.FullscreenAdRequest
import unnamed.ServiceHandle

abstract class AbsAdMobFullscreenService : ServiceHandle() {
    abstract fun loadFullscreenAd(request: FullscreenAdRequest, listener: IFullscreenAdListener)
}
