package com.calverex.smart.home.adv.data

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.advertisement.api.AdConfigListener
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.advertisement.AdvertisementViewModelService
import com.calverex.smart.common_card_api.advertisement.IAdvertisementViewModel
import com.calverex.smart.common_card_api.advertisement.bean.AdvertisementBean
import com.calverex.smart.common_card_api.advertisement.callback.IAdvertisementCallback
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import unnamed.AdType
import unnamed.DeviceInfo4
import unnamed.PrivacyUtil2
import unnamed.ServiceLocator

/**
 * Keeps the banner state (currentAdType, isShowBanner) updated from two asynchronous sources: the
 * ad config listener and the legacy view-model callback. It answers card queries from that state,
 * and registers itself as a lifecycle observer so setup and teardown follow the owner.
 */
class HomeAdvertisementDataSource(private val lifecycleOwner: LifecycleOwner) : BaseCardDataSource() {

    // 新广告平台（获取到的结果）
    private var isShowBanner = false
    /**
     * Only ADMOB, LEGACY or NONE are ever assigned, and each assignment sets isShowBanner to
     * currentAdType != NONE alongside it.
     */
    private var currentAdType = AdType.NONE

    // 旧广告（获取到的结果）
    private var hasLegacyData = false

    /**
     * Read once at construction; on a pad, queryContentData returns null even when a banner type
     * is chosen.
     */
    private val isPad = DeviceInfo4.isPad()

    /**
     * Resolved on first use and cached, so if the service is absent every later call also gets
     * null for this instance.
     */
    private val advertisementServiceDelegate = lazy {
        ServiceLocator.getService(AbsAdvertisementService::class.java.name) as AbsAdvertisementService?
    }

    private fun getAdvertisementService() = advertisementServiceDelegate.value


    /**
     * Created lazily on the first getModel() call, normally from onCreate; the callback writes the
     * same fields the config listener writes.
     */
    private val modelDelegate = lazy {
        serviceOf(AdvertisementViewModelService::class)?.createAdvertisementViewModel(lifecycleOwner, object : IAdvertisementCallback {
            override fun onResult(data: MutableList<AdvertisementBean>) {
                val isMarketingPush = PrivacyUtil2.isMarketingPush()
                logHome("HomeAdvertisementDataSource: legacy data size=${data.size}, isMarketingPush=$isMarketingPush")
                // Legacy data counts only when marketing push is enabled and the list is
                // non-empty; three items with push disabled still give false.
                hasLegacyData = isMarketingPush && data.isNotEmpty()

                // An AdMob banner takes precedence over legacy data
                if (currentAdType != AdType.ADMOB) {
                    // Every state change asks the device list to refresh, which leads the card
                    // data to be queried again.
                    currentAdType = if (hasLegacyData) AdType.LEGACY else AdType.NONE
                    isShowBanner = currentAdType != AdType.NONE
                    serviceOf(AbsDeviceListService::class)?.refreshDeviceList()
                }
            }
        })
    }

    fun getModel(): IAdvertisementViewModel? {
        return modelDelegate.value
    }

    private val adConfigListener: AdConfigListener =
        AdConfigListener { page, displayType ->
            logHome("HomeAdvertisementDataSource: ad config changed, page=$page, type=$displayType")
            // A repeated ADMOB config returns early, so no extra refresh is triggered.
            if (displayType == AdType.ADMOB){
                if (currentAdType == AdType.ADMOB) {
                    return@AdConfigListener
                }
                currentAdType = AdType.ADMOB
                isShowBanner = true
                serviceOf(AbsDeviceListService::class)?.refreshDeviceList()
            } else {
                // Any non-ADMOB type falls back to LEGACY if the last legacy callback had usable
                // data, otherwise to NONE, which hides the banner.
                currentAdType = if (hasLegacyData) AdType.LEGACY else AdType.NONE
                isShowBanner = currentAdType != AdType.NONE
                serviceOf(AbsDeviceListService::class)?.refreshDeviceList()
            }
        }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registers for the "devList" page; onDestroy removes the same listener instance and
        // destroys the model.
        getAdvertisementService()?.observeAdConfig("devList", adConfigListener)
        getModel()?.fetchData()
        if (getAdvertisementService() == null) {
            logHome("HomeAdvertisementDataSource: advertisement service unavailable, legacy only")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        getAdvertisementService()?.removeAdConfigListener(adConfigListener)
        getModel()?.onDestroy()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        // Builds a new bean carrying the current type on each query; null means no advertisement
        // card is shown.
        return if (isShowBanner && !isPad) {
            HomeDiyAdvertisementBean(currentAdType)
        } else {
            null
        }
    }
}
