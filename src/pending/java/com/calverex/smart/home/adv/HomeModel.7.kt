/*
 * Loads, caches and dispatches the home page card list for the current home. getCardList runs on
 * the main coroutine scope: it optionally loads the bundle, then the card list, filters it by SKU
 * rules when hotel optimization is on, and publishes it through dispatchSuccess. The local path,
 * getCardListLocal, publishes cached cards first. Style and DIY edits go through HomeBusiness with
 * callbacks. All paths share the synchronized list and the volatile flags, which callers read from
 * other threads.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.api.bean.HomeHeadBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.HomeEmptyDataSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object HomeModel {

    private val business = HomeBusiness()

    private val findMoreDataSource = FindMoreDataSource()

    /**
     * Shared card snapshot; dispatchSuccess and copyCacheThenSyncInEdit lock on it, and
     * tempchangeStyle only copies it.
     */
    private val list = ArrayList<HomeCardData>()

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed launch does not
     * cancel the others.
     */
    private val mainScope: CoroutineScope = MainScope()

    fun getCardList(batch: Boolean, listener: SimpleCallback<ArrayList<HomeCardData>?>) {
        // The !! throws if the family service is not registered.
        val api = serviceOf(AbsFamilyService::class)
        val homeId = api!!.getCurrentHomeId()
        logHome("home start load card list, with batch:${batch} , ${homeId}")
        // The bundle, then the card list, then the optional wifi and dialog loads run one after
        // another inside this coroutine.
        mainScope.launch(CoroutineName("getCardList")) {
            // With no current home, the listener gets an empty list and nothing is dispatched.
            homeId?.let { acceptHomeId ->
                if (batch) {
                    loadBundle(acceptHomeId)
                } else {
                    logHome("request only card list.")
                }
                // This local shadows the list field.
                val list = loadCardList(acceptHomeId)
                val familyService = serviceOf(AbsFamilyService::class)
                // 饭店版本
                if (familyService?.isHotelOptimizationEnabled() == true) {
                    logHome("isHotelOptimizationEnabled is true")
                    val skuDescriptor = HotelOptimizeSkuRepository.descriptor(acceptHomeId)
                    val skuFilteredList =
                        HotelCardListPostProcessor.filterBySkuRules(list, skuDescriptor)
                    if (skuDescriptor.hidePersonalHostingDevice) {
                        HotelOptimizeSkuRepository.deleteDevices()
                    }

                    // errorState is true on both branches, so a fetched list only replaces the
                    // snapshot when the snapshot is empty or holds one type 97 card.
                    dispatchSuccess(skuFilteredList, true)
                } else {
                    logHome("isHotelOptimizationEnabled is false")
                    dispatchSuccess(list, true)
                }
                if (!BuildConfig.ENABLE_EXOTIC_ADV && familyService?.isWifiDialogCardDisabled() != true) {
                    //WiFi 和悬浮球请求
                    logHome("start ask wifi and dialog card data.")
                    startWifiLinkQuestion(batch, acceptHomeId)
                }
                // The listener always gets the list from before SKU filtering, even on the hotel
                // branch.
                listener.onSuccess(list)
            } ?: listener.onSuccess(arrayListOf())

        }
    }

    private fun startWifiLinkQuestion(withPreRequest: Boolean, familyId: Long) {
        logHome("start load wifi.request with batch:${withPreRequest}")
        // A non-batch request only logs here and loads neither wifi nor dialog data.
        if (withPreRequest) {
            loadWifi(familyId)
        }
        logHome("start load dialog.request with batch:${withPreRequest}")
        if (withPreRequest){
            loadDialog(familyId)
        }
    }

    fun editDiyHomeConfig(
        isFollowDefault: Boolean,
        listener: SimpleCallback<ArrayList<HomeCardData>?>
    ) {
        logHome("editDiyHomeConfig:${isFollowDefault}")
        val api = serviceOf(AbsFamilyService::class)
        val homeId: Long = api!!.getCurrentHomeId()
        business.editHomeDiyConfig(isFollowDefault, EditDiyHomeConfigCallback(listener, homeId))
    }



    /**
     * 从数据库读取, 更新 UI 展示
     */
    fun getCardListLocal() {
        val api = serviceOf(AbsFamilyService::class)
        val homeId = api!!.getCurrentHomeId()
        logHome("getCardListLocal homeId:${homeId}")
        val recoSlots = getLocalRecoSlots(homeId)
        findMoreDataSource.updateServerData(recoSlots)
        val commoditySize = recoSlots?.commodityData?.size
        val serviceSize = recoSlots?.serviceData?.size
        logHome("getCardListLocal preload reco slots cache of home ${homeId}, commodityData size: ${commoditySize}, serviceData size: ${serviceSize}")
        val local = getLocalCard(homeId)
        val tempList = ArrayList(local)
        // Sorts by priority, highest first, and breaks ties by cardId, lowest first. For example,
        // cards (priority 5, id 9), (5, 2) and (3, 1) come out as (5, 2), (5, 9), (3, 1).
        tempList.sortWith(compareByDescending<HomeCardData> { it.priority }.thenBy { it.cardId })
        // errorState is false here, so the cached list always replaces the snapshot.
        dispatchSuccess(tempList)
        loadLocalBatch()
    }
    // 快速刷新首页，不需要动效果
    fun tempchangeStyle(cardId: Long, styleId: Int, layoutStyle: Int = 0, data: HomeCardData? = null) {
        logHome("tempchangeStyle,cardId:${cardId},styleId:${styleId}")
        val tempList = ArrayList(list)
        // Only the card of CARD_TYPE_SERVER whose id matches cardId is edited locally.
        val serverTypeCard = tempList.firstOrNull { it.cardType == CARD_TYPE_SERVER && it.cardId == cardId }
        serverTypeCard?.let {
            business.editSingleCardLocal(it.cardId, styleId, data)
        }
    }
}
