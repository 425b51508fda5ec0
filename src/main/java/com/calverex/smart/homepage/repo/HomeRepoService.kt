/*
 * Hands out the device core proxy, building it only on first request.
 */
package com.calverex.smart.homepage.repo

import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.HomeDeviceCoreProxyImpl

@ThingService
class HomeRepoService : AbsHomeRepoService() {

    /**
     * Default lazy is synchronized, so the proxy is built once and shared by all later calls.
     */
    private val lazyService = lazy { createService() }

    private fun createService() = HomeDeviceCoreProxyImpl()

    private fun getService() = lazyService.value

    override fun getDeviceCoreProxy(): IHomeDeviceCoreProxy = getService()
}
