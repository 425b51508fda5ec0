/*
 * Holds process-wide state for home card data in one singleton: volatile flags about the current
 * home's data, the home ids tied to recommendation slot requests, a cached slot list, and lazily
 * resolved services and repositories. Coroutines started here run on a main-thread scope tagged
 * with TAG, whose handler logs any uncaught exception.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.service.AIAssistantEnableService
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.business.HomeBusiness
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineTag
import unnamed.ScopeFactory

object HomeModel {

    const val TAG = "HomeModel"

    const val RECO_SLOT_TYPE_SERVICE = 1

    const val RECO_SLOT_TYPE_COMMODITY = 2

    /**
     * Card type codes kept in a set so membership checks are constant-time; their order carries no
     * meaning.
     */
    private val excludedCardTypes = setOf(103, 102, 98, 97, 100, 94, 91, 104)


    // 当前家庭的数据是否准备好
    @Volatile
    private var currentFamilyDataReady = false

    @Volatile
    private var isLoadCloudCardList = false

    @Volatile
    private var isLocalCacheExist = false

    /**
     * Starts as null, before any home id has been stored.
     */
    @Volatile
    internal var lastRecoSlotsRequestHomeId: Long? = null

    @Volatile
    private var throttledRecoSlotsHomeId: Long? = null

    private var isShowGuideCardHomeId = -1L


    /**
     * Each lazy service is looked up on first access and then reused; Kotlin's default lazy mode
     * synchronizes that first lookup.
     */
    private val dataService by lazy { serviceOf(AbsDeviceDataService::class) }

    // Logs any exception that escapes a coroutine launched in mainScope
    private val ceHandler = CoroutineExceptionHandler { context, exception ->
        L.e(TAG, "$context catch exception: ${exception.message}")
    }

    /**
     * The handler receives only exceptions that escape launched coroutines, not those held by
     * async results.
     */
    private val mainScope: CoroutineScope = ScopeFactory.plus(
        ScopeFactory.plus(ScopeFactory.mainScope(), CoroutineTag(TAG)),
        ceHandler
    )

    private val business by lazy { HomeBusiness() }

    private val apiService by lazy { serviceOf(AbsDeviceListService::class) }

    private val advCardService by lazy { serviceOf(AbsHomeAdvCardService::class) }

    private val absPidAdvertiseService by lazy { serviceOf(AbsPidAdvertiseService::class) }

    /**
     * Volatile covers the reference only, so assigning a new list publishes it, while changes to
     * the ArrayList's contents get no such guarantee.
     */
    @Volatile
    private var cachedRecoSlots = ArrayList<HomeCardData>()

    private val absWholeHouseService by lazy { serviceOf(AbsWholeHouseService::class) }

    private val aiAssistantEnableService by lazy { serviceOf(AIAssistantEnableService::class) }

    private val list by lazy { ArrayList<HomeCardData>() }

    private val findMoreDataSource by lazy { FindMoreDataSource() }

    private val repo by lazy { HomeAdvDataMinorRepo() }

}
