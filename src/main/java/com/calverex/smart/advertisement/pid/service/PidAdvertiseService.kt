/*
 * The device-pid advertisements: the cloud's list (API_LIST, for the current home) holds, per
 * banner code, its config, the devices it belongs to and its banners; an entry with show location
 * SHOW_HOME is the home page's own banner. It is read when the service is first looked up and on
 * refresh(); when a list comes in, the home's device list is refreshed so that the home adds the
 * banner cards. A config without a banner code, or with visible state 0, is limited: it shows
 * nothing.
 */
package com.calverex.smart.advertisement.pid.service

import android.content.Context
import android.view.View
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseBean
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo
import com.calverex.smart.advertisement.api.pid.bean.transConfig
import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.advertisement.pid.view.PidAdvertiseBannerView
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PidAdvertiseService : AbsPidAdvertiseService() {
    private val business = Business()

    @Volatile
    private var items: List<PidAdvertiseBean> = emptyList()

    private val homeItem get() = items.firstOrNull { it.showLocation == SHOW_HOME }

    init {
        initialize()
    }

    override fun initialize() = refresh()

    override fun refresh() = request {
        serviceOf(AbsDeviceListService::class)?.refreshDeviceList()
    }

    private fun request(done: (Boolean) -> Unit) {
        val params = ApiParams(API_LIST, "1.0").apply { isSessionRequire = true }
        business.asyncArrayList(params, PidAdvertiseBean::class.java, object : Business.ResultListener<ArrayList<PidAdvertiseBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<PidAdvertiseBean>?, apiName: String?) =
                done(false)

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<PidAdvertiseBean>?, apiName: String?) {
                items = bizResult.orEmpty()
                done(true)
            }
        })
    }

    override val config: PidAdvertiseConfig
        get() = homeItem?.transConfig() ?: NONE

    override fun checkConfig(config: PidAdvertiseConfig): Boolean =
        !config.bannerCode.isNullOrEmpty() && config.visibleState != 0

    fun isAdvertiseLimited(config: PidAdvertiseConfig): Boolean = !checkConfig(config)

    override val deviceIds: List<String>
        get() = items.filter { it.showLocation != SHOW_HOME }.flatMap { it.devIds.orEmpty() }

    private fun itemFor(devId: String) = items.firstOrNull { it.showLocation != SHOW_HOME && it.devIds.orEmpty().contains(devId) }

    override fun getConfigForDevice(devId: String): PidAdvertiseConfig = itemFor(devId)?.transConfig() ?: NONE

    override fun getBannersForDevice(devId: String): List<PidBannerInfo> =
        itemFor(devId)?.takeIf { checkConfig(it.transConfig()) }?.banners.orEmpty()

    override fun createBannerView(context: Context): View = PidAdvertiseBannerView(context)

    override fun getBannerList(): List<PidBannerInfo> =
        homeItem?.takeIf { checkConfig(it.transConfig()) }?.banners.orEmpty()

    override fun destroy() {
        business.cancelAll()
        items = emptyList()
    }

    override suspend fun fetchBannerList(): List<PidBannerInfo>? = suspendCancellableCoroutine { cont ->
        request { ok -> if (cont.isActive) cont.resume(if (ok) getBannerList() else null) }
    }

    companion object {
        const val API_LIST = "m.marketing.pid.advertisement.list"
        const val SHOW_HOME = 1
        private val NONE = PidAdvertiseConfig(null, null, null, null, null, null, null, null, false, null)
    }
}
