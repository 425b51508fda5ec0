/*
 * Holds process-wide state for home card data in one singleton: volatile flags about the current
 * home's data, the home ids tied to recommendation slot requests, a cached slot list, and lazily
 * resolved services and repositories. Coroutines started here run on a main-thread scope tagged
 * with TAG, whose handler logs any uncaught exception.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSON
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyleResult
import com.calverex.smart.home.adv.api.bean.HomeHeadBean
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.business.HomeBusiness
import com.calverex.smart.home.adv.card.HomeEmptyBean
import com.calverex.smart.home.adv.card.HomeEmptyDataSource
import com.calverex.smart.home.adv.manager.HomeAdvDataMinorRepo
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.CoroutineLauncher
import unnamed.CoroutineTag
import unnamed.DeviceInfo4
import unnamed.ScopeFactory
import unnamed.Tracer
import unnamed.WifiBoutiqueApi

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

    internal val business by lazy { HomeBusiness() }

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



    private val repo by lazy { HomeAdvDataMinorRepo() }







    // Appends the cards that are not in the list yet (same type, style and content id) and notifies listeners.
    private fun addNewCards(cards: List<HomeCardData>, homeId: Long, callback: SimpleCallback<Boolean>?) {
        // Locking on list makes the duplicate check and the append one step against other writers
        // that lock the same list.
        synchronized(list) {
            // Cards are compared only against those already in list, so two equal entries inside
            // cards are both kept. For example, if list holds (7,3,"d1") and cards holds
            // (7,3,"d1") and (7,4,"d1"), only the second is added.
            val newCards = cards.filter { card ->
                list.none {
                    card.cardType == it.cardType && card.cardStyle == it.cardStyle &&
                        card.cardContentId == it.cardContentId
                }
            }
            // When nothing is new, the callback is not called and listeners are not notified.
            if (newCards.isEmpty()) {
                logHome("no card added")
            } else {
                list.addAll(newCards)
                save(homeId, list)
                callback?.onSuccess(true)
                serviceOf(AbsDeviceDataService::class)?.getDeviceDataApi()?.notifyDataChanged()
            }
        }
    }

    // Inserts one pid banner card after the first device card of each banner code that has pid advertises.
    private fun addPidAdvertiseCards(homeCardDataList: ArrayList<HomeCardData>): ArrayList<HomeCardData> {
        val result = mutableListOf<HomeCardData>()
        val addedBanners = HashMap<CharSequence, Boolean>()
        for (data in homeCardDataList) {
            result.add(data)
            // Only type 7 cards of style 3 or 4 can get a banner, and their cardContentId must be
            // non-null or the !! throws.
            if (data.cardType == 7 && (data.cardStyle == 3 || data.cardStyle == 4)) {
                val cardContentId = data.cardContentId
                val config: PidAdvertiseConfig? = absPidAdvertiseService?.getConfigForDevice(cardContentId!!)
                if (config != null) {
                    val bannerCode = config.bannerCode
                    if (!bannerCode.isNullOrEmpty()) {
                        // addedBanners allows one banner per banner code. For cards A and B that
                        // share code X and both have advertises, the result is A, banner(A), B.
                        val added = addedBanners[bannerCode] == true
                        val advertises = absPidAdvertiseService?.getBannersForDevice(cardContentId!!) ?: emptyList()
                        if (advertises.isNotEmpty() && !added) {
                            logHome("addPidAdvertiseCards: add pid advertise for deviceId: $cardContentId, size: ${advertises.size}")
                            result.add(HomeCardData.pidBanner(data.cardContentId))
                            addedBanners[bannerCode] = true
                        } else {
                            logHome("addPidAdvertiseCards: no pid advertise for deviceId: $cardContentId")
                        }
                    }
                }
            }
        }
        // Returns a new ArrayList and leaves the input list unchanged.
        return ArrayList(result)
    }

    private fun buildRecoSlots(
        recoSlotsInfo: HomeRecoSoltsCardInfo?,
        chosenPitList: List<FindMorePitSelecter.PitInfo> = emptyList()
    ): ArrayList<HomeCardData> {
        if (recoSlotsInfo == null) {
            logHome("buildRecoSlots: recoSlotsInfo is null, skip reco slots")
            return ArrayList()
        }
        // Both guards return an empty list, so callers get no discover-more card at all rather
        // than an empty one.
        if (chosenPitList.isEmpty()) {
            logHome("buildRecoSlots: chosenPitList is empty, skip reco slots")
            return ArrayList()
        }
        val discoverMore = HomeCardData.discoverMore("10001", "")
        val subCards = ArrayList<HomeCardData>()
        for (info in chosenPitList) {
            val slotType = info.slotType
            // slotType 1 takes the service card and any other value takes the commodity card, and
            // apply tags that card with utmRtid in place.
            val card = if (slotType == 1) {
                info.serviceCard?.apply { setUtmRtId(info.utmRtid) }
            } else {
                info.commodityCard?.apply { setUtmRtId(info.utmRtid) }
            }
            // Pits with no matching card are dropped, yet the discover-more card is still returned
            // even if no sub cards remain.
            if (card != null) {
                logHome("buildRecoSlots: slotType=$slotType, cardType=\$${info.cardType}, chosen: $info}")
                subCards.add(card)
            }
        }
        discoverMore.setSubCardsData(subCards)
        return arrayListOf(discoverMore)
    }



    /**
     * The mapping is not one-to-one. For example, cardStyle 1 becomes layout 3 (half width, size
     * 1), 2 and 6 become layout 2 (half width, size 2), and any unknown style falls to 5 (full
     * row).
     */
    private fun cardStyle2LayoutStyle(cardStyle: Int): Int {
        return when (cardStyle) {
            99 -> 99
            1 -> 3
            2, 6 -> 2
            3 -> 1
            4 -> 4
            else -> 5
        }
    }

    /**
     * 检查卡片是否都已有 cardId，如果没有的话，先通过 getCardList 拉取卡片列表；
     * 否则直接执行 runnable。
     */
    private fun checkSavedData(list: List<HomeCardData>, runnable: Runnable) {
        // Only the first card with cardId 0 triggers a fetch; the loop returns right after
        // starting it, so the runnable is not run synchronously in that case.
        for (data in list) {
            if (data.cardId == 0L) {
                business.getCardList(UICallbackWrapper(object : Business.ResultListener<ArrayList<HomeCardData>> {
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<HomeCardData>?, apiName: String?) {
                        // A failed fetch stores null in the card cache.
                        CardKvStoreApi.get()?.putHomeCacheCard(null)
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, ret: ArrayList<HomeCardData>?, apiName: String?) {
                        CardKvStoreApi.get()?.putHomeCacheCard(ret)
                        val hasCache = list.none { it.cardId == 0L }

                        if (!hasCache) {
                            runnable.run()
                        }
                    }
                }))
                return
            }
        }
        runnable.run()
    }


    /**
     * Built on first access, so the marketing-switch callback is registered only once something
     * reads this property.
     */
    internal val findMoreDataSource: FindMoreDataSource by lazy {
        FindMoreDataSource().apply {
            setOnMarketingSwitchChanged {
                // 营销开关切换后仅刷新 reco slots
                HomeModel.refreshRecoSlotsOnly()
            }
        }
    }

    private fun copyCacheInEditSnapshotFilter(data: HomeCardData): Boolean {
        // cardContentId 与 data 均存在时返回 true
        return data.cardContentId != null && data.data != null
    }

    internal fun getApiService(): AbsDeviceListService {
        return apiService!!
    }

    /**
     * Full-row cards add one row each. Half-width cards fill a left and right column that close a
     * row once their sizes match. Example: layouts 2, 3, 3 give left=2, then right=1, then
     * right=2; the columns are equal, so the total is 1 row.
     */
    private fun countEffectiveRows(target: List<HomeCardData>): Int {
        var totalRows = 0
        var leftCount = 0
        var rightCount = 0
        // 上一张半宽卡片放置的列：-1 无，0 左列，1 右列
        var lastRowType = -1

        var index = 0
        while (index < target.size) {
            val item = target[index]
            // Hidden cards and cards in excludedCardTypes take no space.
            if (!item.isShow || excludedCardTypes.contains(item.cardType)) {
                index++
                continue
            }

            if (item.cardType == 99) {
                val emptyData = item.data as? HomeEmptyBean
                if (emptyData?.visible == true) {
                    // An empty-state card takes 3 rows only when there are no devices and the
                    // whole-house service reports mixed-home support. In every other case,
                    // including a null service, it takes 1 row.
                    totalRows += if (emptyData.hasDevices || absWholeHouseService?.isSupportMixHome != true) 1 else 3
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
                index++
                continue
            }

            when (val layoutStyle = cardStyle2LayoutStyle(item.cardStyle)) {
                1 -> {
                    totalRows++
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
                2, 3 -> {
                    val size = if (layoutStyle == 2) 2 else 1
                    when (lastRowType) {
                        -1 -> {
                            totalRows++
                            leftCount += size
                            lastRowType = 0
                        }
                        0 -> {
                            rightCount += size
                            lastRowType = 1
                        }
                        1 -> {
                            // On a tie the card goes to the right column; otherwise it goes to the
                            // shorter left column.
                            if (rightCount - leftCount > 0) {
                                leftCount += size
                                lastRowType = 0
                            } else {
                                rightCount += size
                                lastRowType = 1
                            }
                        }
                    }
                    // Equal column sizes close the row, so the next half-width card starts a new
                    // one.
                    if (leftCount == rightCount) {
                        leftCount = 0
                        rightCount = 0
                        lastRowType = -1
                    }
                }
                // Layout 99 comes from cardStyle 99 on a card whose cardType is not 99, and it is
                // counted as a full row.
                4, 5, 99 -> {
                    totalRows++
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
            }
            index++
        }
        return totalRows
    }


    // From HomeModel.4.kt:
    /*
     * Keeps the home card state: a shared in-memory card list, lazily created helpers, and readers for
     * per-home cards and recommendation slots cached as JSON strings in preferences. Reading the card
     * cache also records whether any cache existed. The guide-card check compares the current relation
     * id with room data and a per-home "addcard" preference, and remembers which home showed the guide
     * so that preference is set once the guide is no longer needed. A stored home id throttles
     * refreshes of recommendation slots for that home only.
     */
    internal val list: ArrayList<HomeCardData> by lazy { ArrayList<HomeCardData>() }

    /**
     * The !! throws on first access if no AbsDeviceDataService is registered.
     */
    private val dataService: AbsDeviceDataService by lazy { serviceOf(AbsDeviceDataService::class)!! }


    private fun getLocalCard(homeId: Long): List<HomeCardData> {
        val listStr = PreferencesUtil.getString("homeadv-$homeId")
        // Set before parsing, so a corrupt cache still marks the flag true while an empty list is
        // returned.
        isLocalCacheExist = !listStr.isNullOrEmpty()
        val list: List<HomeCardData> = if (isLocalCacheExist) {
            try {
                JSON.parseArray(listStr, HomeCardData::class.java)
            } catch (e: Exception) {
                logHome("adv list json parse error: $e")
                ArrayList<HomeCardData>()
            }.also { listRet ->
                logHome("adv list get local data:" + listRet.size)
            }
        } else {
            ArrayList<HomeCardData>()
        }
        return list
    }

    /**
     * Returns null both when nothing is cached and when the cached JSON cannot be parsed.
     */
    private fun getLocalRecoSlots(homeId: Long): HomeRecoSoltsCardInfo? {
        val data = PreferencesUtil.getString("homeadv-reco-$homeId")
        if (data.isNullOrEmpty()) {
            return null
        }

        return try {
            JSON.parseObject(data, HomeRecoSoltsCardInfo::class.java)
        } catch (e: Exception) {
            logHome("reco slots cache parse error: $e")
            null
        }
    }

    private fun isOEMMode(): Boolean {
        // True when the service is absent; otherwise the interceptorMessager result, with null
        // counted as false.
        return aiAssistantEnableService == null || aiAssistantEnableService?.interceptorMessager() ?: false
    }

    internal val canRefreshHomeRecoSlots: Boolean
        get() {
            // No throttled id means refresh is allowed; otherwise only when the current home
            // differs, including when the family service is missing.
            val homeId = throttledRecoSlotsHomeId ?: return true
            val familyService = serviceOf(AbsFamilyService::class)
            return homeId != familyService?.getCurrentHomeId()
        }

    private fun isNeedGuide(list: ArrayList<HomeCardData>): Boolean {
        val homeId = apiService?.getDeviceListConfig()?.relationManager?.getCurrentRelationId() ?: 0L

        if (homeId <= 0) {
            return false
        }

        if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
            return false
        }

        val allDiy = ArrayList<HomeCardData>()
        list.forEach {
            // Only card types 7 and 8 count here; the guide is offered only when none are present.
            if (it.cardType == 7 || it.cardType == 8) {
                allDiy.add(it)
            }
        }
        val ownerRooms = dataService.getDataManager().getRoomManager().getRoomList()
        if (ownerRooms.isNotEmpty()) {
            val ownerRoomId = ownerRooms[0].relationId
            // Room data for another home means the loaded rooms are stale, so no guide is shown.
            if(ownerRoomId != homeId.toString()){
                logHome("isNeedGuide refresh  illegal  :no in current home--")
                return false
            }
        }

        val rooms = dataService.getDataManager().getRoomManager().map
        // With homeId 5, no type 7 or 8 cards, some rooms and "addcard-5" unset, 5 is remembered
        // and true is returned.
        if (allDiy.isEmpty() && !rooms.isEmpty() && !PreferencesUtil.getBoolean("addcard-$homeId")) {
            isShowGuideCardHomeId = homeId
            logHome("isNeedGuide 1 -->" + homeId)
            return true
        }

        // A later call for the same home that no longer needs the guide persists the flag, so the
        // guide stays hidden afterwards.
        if (isShowGuideCardHomeId == homeId && !PreferencesUtil.getBoolean("addcard-$homeId")) {
            PreferencesUtil.set("addcard-$homeId", true)
        }

        logHome("isNeedGuide 2 -->" + isShowGuideCardHomeId)

        isShowGuideCardHomeId = -1
        return false
    }

    private fun loadLocalBatch() {
        logHome("loadLocalBatch ")
        apiService?.getDeviceListConfig()?.refreshAction?.refresh(true, true)
    }




    // From HomeModel.5.kt:
    /*
     * Keeps the home feed's card list in memory, loads it from the backend, and writes it to
     * preferences and the cloud. request wraps the callback-based featuredhomecard call in a coroutine
     * and maps the first result's JSON into HomeCardData. updateCardCache and addCardToCache edit the
     * shared list, persist it with save, then push the card with quickAddCardToCloud, in that order.
     * tempchangeStyle and setcardStyleState swap a card's style and move its changeStyleResult state.
     * The reco-slot helpers fetch, adjust and store recommendation cards under their own preference
     * key.
     */





    /**
     * 保存首页动态本地信息
     */
    internal fun save(homeId: Long, list: List<HomeCardData>) {
        var  json  = JSON.toJSONString(list)

        // The key is the prefix plus the id: homeId 42 gives "homeadv-42", and the -1 passed by
        // the cache methods gives "homeadv--1".
        PreferencesUtil.set("homeadv-" + homeId, json)
    }


    internal suspend fun requestRecoSlots(): HomeRecoSoltsCardInfo? {
        // runCatching logs any exception raised while making the call and returns null. onError
        // also resumes with null, so for the caller null means no reco slots.
        return runCatching {
            suspendCoroutine<HomeRecoSoltsCardInfo?> { continuation ->
                business.getRecoSlotsCard(RecoSlotsResultListener(continuation))
            }
        }.onFailure {
            logHome("getRecoSlotsCard exception: " + it.message + ", reco slots will be skipped")
        }.getOrNull()
    }

    internal fun resetCardStyle(data: List<HomeCardData>) {
        for (bean in data) {
            advCardService?.let {
                // A null default style from the service keeps the card's current style. Cards are
                // changed in place, not copied.
                val style = it.getDefaultCardStyle(bean);
                style?.let {
                    logDHome("resetCardStyle cardType:" + bean.cardType + ", cardContentId:" + bean.cardContentId + ", style:" + bean.cardStyle + " -> " + style)
                    bean.cardStyle = style;
                }
            }
        }

    }





    private fun deleteLocalCache(homeId: Long) {
        PreferencesUtil.set("homeadv-$homeId", "")
    }

    internal fun saveRecoSlots(homeId: Long, info: HomeRecoSoltsCardInfo?) {
        // Reco slots use their own key prefix, so they never overwrite the card list stored by
        // save.
        PreferencesUtil.set("homeadv-reco-" + homeId, JSON.toJSONString(info))
    }

    /**
     *  补充推荐卡片列表detail
     */
    internal fun supplementRecoSlotsInfo(recoSlotsInfo: HomeRecoSoltsCardInfo) {
        // A null commodityData leaves the info untouched. Otherwise every entry is changed in
        // place to the same fixed type, style and state.
        recoSlotsInfo.commodityData?.forEach {
            it.cardType  = 105
            it.cardStyle = 3
            it.cardState = 1
        }
    }




    /**
     * 设置卡片风格状态
     */
    fun setcardStyleState(card: HomeCardData?, targetStyle: Int): HomeCardData? {

        var record  = card
        record?.let {
            /**
             * The card passed in is never changed directly. The copy is returned only when it has
             * a changeStyleResult.
             */
            var cardDataToChange =  it.copy()
            var changeStyleResult: HomeDiyCardStyleResult
            changeStyleResult = cardDataToChange.changeStyleResult
            changeStyleResult ?. let {
                cardDataToChange.cardStyle = targetStyle
                // The state moves between 1 and 2. For example, state 1 with targetStyle 2 becomes
                // state 2, and any state other than 1 becomes 1.
                if (changeStyleResult.state == 1 ) {
                    changeStyleResult.state = 2

                    // The detail is cleared only when moving from 1 to 2 onto the card's default
                    // style. For example, a default of 2 with target 2 gives cardStyle 2 and no
                    // detail.
                    if(targetStyle ==  changeStyleResult.cardDefaultStyle ){
                        /**
                         * 恢复默认样式 && 隐藏状态清空详情
                         */
                        cardDataToChange.changeStyleResult = null
                    }

                }else {
                    changeStyleResult.state = 1
                }
                return cardDataToChange
            }
        }
        // A null card, or one without changeStyleResult, is returned as it came in, with its style
        // unchanged.
        return record
    }

    // From HomeModel.6.kt:
    /*
     * HomeModel assembles the ordered list of cards shown on the home screen. copyCacheThenSync fills
     * a caller-supplied target with fixed header cards, the shared card list or an empty placeholder,
     * recommendation slot cards and device tip cards. copyCacheInEditSnapshot builds an edit-mode copy
     * of the same list and fills in missing card data from a fallback list. Both read the shared list
     * while holding its lock. The volatile flags decide whether recommendation slots are built at all.
     */
    /**
     * Reads the home id on the calling thread and then passes it to worker-thread code; the !!
     * throws if the family service is absent.
     */
    fun addCard(newList: List<HomeCardData>, listener: SimpleCallback<Boolean>?) {
        val familyService = serviceOf(AbsFamilyService::class)
        val familyId: Long = familyService!!.getCurrentHomeId()
        runOnWorkThread { addNewCards(newList, familyId, listener) }
    }

    fun changeName(name: String) {
        repo.name = name
    }





    fun allowRefreshHomeRecoSlots() {
        throttledRecoSlotsHomeId = null
    }

    /**
     * Adds to the target the result of copy() for each card, so later changes to a card's data
     * field go to that copy rather than the listed card; the fallback cards only lend their data.
     */
    fun copyCacheInEditSnapshot(target: ArrayList<HomeCardData>, fallback: List<HomeCardData>?) {
        // Cards from the fallback list, keyed by type and content id, used to fill in missing data
        val tempHashMap = hashMapOf<String, HomeCardData> ()
        fallback?.asSequence()?.filter {
            copyCacheInEditSnapshotFilter(it)
        }?.forEach {
            // Keys join type and content id with an underscore, e.g. type 3 and id "abc" give
            // "3_abc", which is the same format the lookup below builds.
            tempHashMap["${it.cardType}_${it.cardContentId}"] = it
        }

        synchronized(list) {
            // An empty or null list yields one empty placeholder, and emptySpace is still added
            // after it.
            if ((list.isNullOrEmpty())) {
                target.add(HomeEmptyDataSource.empty())
            } else {
                list.forEach { it ->
                    it.copy().also { newCard ->
                        if (newCard.data == null && newCard.cardContentId != null) {
                            val existCard = tempHashMap[newCard.cardType.toString() + "_" + newCard.cardContentId]
                            val exitData = existCard?.data
                            // Only non-null fallback data is copied; otherwise the card keeps its
                            // null data.
                            if (exitData != null) {
                                newCard.data = exitData
                            }
                        }
                        target.add(newCard)
                    }
                }
            }
            target.add(HomeCardData.emptySpace())
        }
    }

    /**
     * Steps run in a fixed order: the list is read under its lock, then the reco slots are
     * appended, justSync runs, and afterwards each slot's row hint and data are set, with device
     * tip cards added last.
     */
    suspend fun copyCacheThenSync(
        target: ArrayList<HomeCardData>,
    ) {
        synchronized(list) {
            if (absWholeHouseService?.isSupportMixHome == false && BusinessHelper.isSupportHomeManger()) {
                target.add(HomeCardData.head())
            }
            WifiBoutiqueApi.isLoginSuccess()
            target.add(HomeCardData.cdmUnlinked())
            target.add(HomeCardData.activation())
            // Exactly one of banner or message is added, depending on needGuide.
            var needGuide = isNeedGuide(list)
            if (!needGuide) {
                target.add(HomeCardData.banner())
            }
            if (needGuide) {
                target.add(HomeCardData.message())
            }
            if (absPidAdvertiseService?.getBannerList().isNullOrEmpty()) {
                logHome("pid show location home list is empty")
            } else {
                target.add(HomeCardData.pidBanner("-1"))
            }

            // Slots are rebuilt only when a cloud or local card list is known; otherwise they are
            // cleared, and the empty state below then falls back to the full empty placeholder.
            val cardDataKnown = isLoadCloudCardList || isLocalCacheExist
            cachedRecoSlots = if (cardDataKnown) {
                findMoreDataSource.resetShowingPitList(list, DeviceInfo4.getPitResetOption(), mainScope)
                buildRecoSlots(findMoreDataSource.currentFindMoreData, findMoreDataSource.showingPitList)
            } else {
                arrayListOf()
            }
            logHome(
                "HomeModel ==> copyCacheThenSync: generate ${cachedRecoSlots.size} reco-slot cards, " +
                    "cardDataKnown: ${cardDataKnown}, " +
                    "subCardsData: [${cachedRecoSlots.firstOrNull()?.subCardsData}]"
            )
            logDHome("HomeModel isLoadCloudCardList:${isLoadCloudCardList} list.size:${list.size}")

            // A list whose cards are all hidden counts as empty. It gets the simplified
            // placeholder when reco slots will follow it.
            if (list.isEmpty() || (list.firstOrNull { it.isShow } == null)) {
                if (cachedRecoSlots.isNotEmpty()) {
                    target.add(HomeEmptyDataSource.simplifyEmpty())
                } else {
                    target.add(HomeEmptyDataSource.empty())
                }
            } else {
                val availableCards = if (DeviceInfo4.isPlainCardList()) {
                    list
                } else {
                    addPidAdvertiseCards(list)
                }
                target.addAll(availableCards)

                if (isOEMMode()) {
                    target.add(HomeCardData.footer())
                }
            }
        }

        // Reads the volatile field once, so the rest of the method, which runs outside the lock,
        // uses one list even if another call replaces the field.
        val recoSlots = cachedRecoSlots
        if (recoSlots.isNotEmpty()) {
            target.addAll(recoSlots)
        }

        justSync(target)

        if (recoSlots.isNotEmpty()) {
            // Plain card list mode passes -1 instead of a counted row total.
            val effectiveRowCount = if (DeviceInfo4.isPlainCardList()) -1 else countEffectiveRows(target)
            logHome("HomeModel ==> copyCacheThenSync: appending reco-slot cards, inner size: ${recoSlots.firstOrNull()?.subCardsData?.size}, effectiveRowCount: $effectiveRowCount")
            for (it in recoSlots) {
                it.layoutHintRowCount = effectiveRowCount
                it.data = advCardService?.getDataSource(it.cardType, it.viewStyle)?.queryContentData(it)
            }
        }

        // Keeps only the device entries whose isGHADev is true. If any exist, one tip card is
        // added, followed by one card per device.
        var ghasInHome = serviceOf(AbsDeviceDataService::class)
            ?.deviceDataApi
            ?.dataContainer
            ?.map
            ?.filter {
                it.value.isGHADev
            }
            ?.values?.toList()
        logHome("copyCacheThenSync devlist size:${ghasInHome?.size}")

        if (!ghasInHome.isNullOrEmpty()) {
            target.add(HomeCardData.ghaTip())
            for (data in ghasInHome) {
                val hcd = HomeCardData.ghaDevice(data)
                target.add(hcd)
            }
        }
        // In OEM mode the trailing spacer is left out; a footer was added earlier only when the
        // list had visible cards.
        if (!isOEMMode()) {
            target.add(HomeCardData.emptySpace())
        }
    }

    // From HomeModel.7.kt:
    /*
     * Loads, caches and dispatches the home page card list for the current home. getCardList runs on
     * the main coroutine scope: it optionally loads the bundle, then the card list, filters it by SKU
     * rules when hotel optimization is on, and publishes it through dispatchSuccess. The local path,
     * getCardListLocal, publishes cached cards first. Style and DIY edits go through HomeBusiness with
     * callbacks. All paths share the synchronized list and the volatile flags, which callers read from
     * other threads.
     */











    fun createHomeHeadBean(): HomeHeadBean = repo.createHomeHeadBean()

    fun getCardList(batch: Boolean, listener: SimpleCallback<ArrayList<HomeCardData>>) {
        // The !! throws if the family service is not registered.
        val api = serviceOf(AbsFamilyService::class)
        val homeId = api!!.getCurrentHomeId()
        logHome("home start load card list, with batch:${batch} , ${homeId}")
        mainScope.launch(CoroutineName("getCardList")) {
            // The card list, the recommendation slots and their dispatch run in loadCardList
            // (CardListLoader), for the home that was current when the load started.
            loadCardList(homeId, batch, listener)
        }
    }


    fun editCard(cardData: HomeCardData, listener: SimpleCallback<Boolean>) {
        val api = serviceOf(AbsFamilyService::class)
        val homeId: Long = api!!.getCurrentHomeId()
        val selectedStyle = (cardData.changeStyleResult?.showStyle) ?: -1
        // A missing or non-positive style returns early, and the listener is never called.
        if (selectedStyle <= 0) {
            return
        }
        // The local style change is applied before the server edit, so the UI updates without
        // waiting for the network.
        tempchangeStyle(cardData.cardId, selectedStyle, 0)
        business.editSingleCard(
            cardData.cardId,
            selectedStyle,
            EditCardCallback(homeId, listener, cardData, selectedStyle)
        )
    }

    fun getCardListWithoutBatch(listener: SimpleCallback<ArrayList<HomeCardData>>) {
        getCardList(false, listener)
    }

    fun editDiyHomeConfig(
        isFollowDefault: Boolean,
        listener: SimpleCallback<ArrayList<HomeCardData>>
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
        tempList.sortWith(compareByDescending<HomeCardData> { it.sortNum }.thenBy { it.cardId })
        // errorState is false here, so the cached list always replaces the snapshot.
        dispatchSuccess(tempList)
        loadLocalBatch()
    }
    /**
     * 临时更改已打开详情的卡片风格为基础card
     */
    fun tempchangeStyle(cardId: Long, style: Int, state: Int, carddata: HomeCardData? = null) {
        logHome("tempchangeStyle,cardId:${cardId},styleId:${style}")
        var data: HomeCardData? = null
        var listIndex: Int = -1

        // The loop does not stop early, so when several cards share cardId, the last match's index
        // and object are the ones kept.
        list.forEachIndexed { index, cardData ->
            if (cardId == cardData.cardId) {
                listIndex = index
                data = cardData
            }
        }
        // With no match the list is left unchanged and carddata is ignored.
        data?.let { found ->
            list.remove(found)

            // 若数据为空 则新建
            val newCardData: HomeCardData =
                carddata ?: found.copy().also {
                    // With no replacement card given, a copy of the found card gets the new style
                    // and, if it has a detail, the new state.
                    it.cardStyle = style
                    if (it.changeStyleResult != null) {
                        it.changeStyleResult.state = state
                    }
                    // State 2 drops the detail entirely, after the state was written into it.
                    if (state == 2) {
                        it.changeStyleResult = null
                    }
                }
            // The new card goes back at the matched card's old index, so its position in the
            // list is kept.
            list.add(listIndex, newCardData)
        }
    }

    fun forbiddenRefreshHomeRecoSlotsTemporarily(){
        // Marks the last requested home as throttled for reco slot refreshes.
        throttledRecoSlotsHomeId = lastRecoSlotsRequestHomeId
    }

    suspend fun justSync(target: ArrayList<HomeCardData>) {
        repo.fusion(target)
    }

    /**
     * The last card list dispatched, as JSON taken when it came: the cards built from it write into
     * its cards. Null until the first one dispatched while the family data is ready, which always
     * builds the home's cards.
     */
    @Volatile
    private var lastJson: String? = null

    fun dispatchSuccess(data: List<HomeCardData>, errorState: Boolean = false) {
        logHome("dispatchSuccess start. last card data size:${list.size}, new size:${data.size}")
        val changed: Boolean
        synchronized(list) {
            // 出错时保留已有的卡片数据
            if (errorState && (list.size > 1 || (list.size == 1 && list[0].cardType != 97))) {
                return
            }
            val json = JSON.toJSONString(data)
            changed = json != lastJson
            lastJson = json
            list.clear()
            list.addAll(data)
            logHome("dispatchSuccess current card data size: ${list.size}, ${data.size}")
        }
        logHome("card list data size: ${list.size}")
        // The snapshot is still updated when the family is not ready, but the device data API is
        // only notified once it is ready.
        if (!currentFamilyDataReady) {
            logHome("current family data is not ready, stop updating")
            lastJson = null
            return
        }
        // The home page asks for the card list again after each refresh of its cards: the same
        // list builds nothing new.
        if (!changed) {
            return
        }
        serviceOf(AbsDeviceDataService::class)?.getDeviceDataApi()?.onCardListUpdated()
    }

    suspend fun copyCacheThenSyncInEdit(target: ArrayList<HomeCardData>) {
        synchronized(list) {
            // An empty snapshot becomes one placeholder card. A trailing empty-space card is
            // always appended.
            if (list.isEmpty()) {
                target.add(HomeEmptyDataSource.empty())
            } else {
                // Cards are copied, so edits to target do not touch the shared snapshot.
                list.forEach { target.add(it.copy()) }
            }
            target.add(HomeCardData.emptySpace())
        }
        // fusion is called outside the lock, because a suspend call cannot run inside a
        // synchronized block.
        justSync(target)
    }

    fun isLoadCloudCardList(): Boolean {
        return isLoadCloudCardList
    }

    /**
     * 当前切换的系统是否已经完成了数据成功加载。
     */
    fun getCurrentFamilyDataReady(): Boolean {
        return currentFamilyDataReady
    }

    fun isLocalCacheExist(): Boolean {
        return isLocalCacheExist
    }


    // From HomeModel.8.kt:
    /*
     * Serves as a single shared front for the home screen's card list. It sends card adds, removals
     * and saves to the object returned by getBusiness(), and pushes server results and network state
     * into the object returned by repo. It reads the current home through AbsFamilyService.
     * Results come back through callbacks, and the reco-slot refresh runs as a coroutine on a private
     * main-thread scope. Three volatile flags hold state that callers set through their setters.
     * removeCard and updateName depend on the family service being registered and on a current home
     * being available.
     */





    /**
     * cache has three possible values, and null is treated the same as false. Each link of the
     * chain getApiService(), then getDeviceListConfig(), then refreshAction is null-checked. If
     * any link is null, nothing is refreshed and no error is raised, so the caller gets no signal
     * either way.
     */
    fun loadBatch(cache: Boolean?) {
        // The log line is written before the null-checked chain, so it appears even when no
        // refresh happens.
        logHome("start load batch")
        getApiService()?.getDeviceListConfig()?.let { config ->
            config.refreshAction?.refresh(cache ?: false)
        }
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
    }

    /**
     * Only stores the flag on the repo. Any reaction to a network change has to read
     * networkAvailable from there.
     */
    fun networkChanged(network: Boolean) {
        repo.networkAvailable = network
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
    }

    /**
     * QuickAddCardCallback reads the cloud's answer: the listener hears true when it reports
     * processSuccess, its errorMsg is shown as a toast, and a failure reaches onFailure. With a
     * null listener the request is still sent, but its outcome goes unheard.
     */
    fun quickAddCardToCloud(cardData: HomeCardData, listener: SimpleCallback<Boolean>?) {
        // Hands the card straight to the business layer with no local check. A duplicate or
        // invalid card is left for that layer or the server to reject.
        business.addRecoPitCard(cardData, QuickAddCardCallback(listener))
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
    }

    /**
     * Refreshes only the recommendation slots of the current home, and does nothing when no home
     * is selected.
     */
    fun refreshRecoSlotsOnly() {
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        val service = serviceOf(AbsFamilyService::class)
        // A missing family service and a home id of 0 both become 0L here. For example, if the
        // service is null, familyId becomes 0, and the method logs and returns without launching
        // anything.
        val familyId = service?.getCurrentHomeId() ?: 0L
        if (familyId == 0L) {
            logHome("refreshRecoSlotsOnly: no current home, skip")
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.stepBy(0)
            Tracer.step()
            Tracer.step()
            Tracer.stepBy(0)
            return
        }
        // The repo call runs in a coroutine on mainScope, so this method returns before the
        // refresh finishes. The CoroutineTag carries the method's name. Calling this twice quickly
        // launches two separate coroutines, because nothing here tracks or cancels an earlier one.
        CoroutineLauncher.launch(mainScope, CoroutineTag("refreshRecoSlotsOnly")) {
            // familyId is a local val that the block captures, so switching homes after launch
            // does not change which home gets refreshed.
            refreshRecoSlotsOnly(familyId)
        }
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
    }

    /**
     * Asks the server to remove the card, then republishes a list to the repo whether the request
     * succeeds or fails.
     */
    fun removeCard(cardData: HomeCardData) {
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        // The home id is read before the request is sent. The success callback then clears the
        // cache of the home that was current when the removal started, even if the user switches
        // homes before the reply arrives. The !! means that without a registered family service, a
        // NullPointerException is thrown here and no request is sent.
        val familyId = serviceOf(AbsFamilyService::class)!!.getCurrentHomeId()
        // Only the card's cardId goes to the business layer. The mode field is used only in the
        // log lines below.
        business.removeCard(cardData.cardId, object : SimpleCallback<List<HomeCardData>> {
            override fun onSuccess(resultList: List<HomeCardData>) {
                logHome("card delete success:${cardData.cardId}")
                // The local cache for that home is deleted before the new list is pushed to the
                // repo. Anything that reloads from the cache after this point cannot get the
                // pre-removal list back.
                deleteLocalCache(familyId)
                // The list the server returns replaces the repo's contents through clone. The
                // removed card is absent because the server's answer says so, not because this
                // code edited the list locally.
                dispatchSuccess(resultList)
            }

            override fun onFailure(code: String?, msg: String?) {
                logHome("card delete failure:${cardData.cardId}")
                // On failure, the repo is given its own currentList again. Observers get a fresh
                // publish of the unchanged list and see the card still in place.
                dispatchSuccess(ArrayList(list))
            }
        })
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
    }

    /**
     * The save request is sent only from inside the block passed to checkSavedData, so whether and
     * when it runs depends on that check. The listener goes straight to the business layer and
     * gets its result from there. If the block is never run, this method never calls the listener.
     */
    fun saveCardList(list: List<HomeCardData>, listener: SimpleCallback<ArrayList<HomeCardData>>) {
        checkSavedData(list) {
            business.saveCardList(list, listener)
        }
    }

    /**
     * Records whether the current home's data has finished loading, for code elsewhere to read.
     */
    fun setCurrentFamilyDataReady(value: Boolean) {
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        // A plain volatile write followed by a log of the new value. Repeated calls with the same
        // value still write and log each time.
        currentFamilyDataReady = value
        logHome("current family data ready:$value")
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
    }

    /**
     * Overwrites the flag and logs it. The previous value is not checked, so setting true twice,
     * or setting false before it was ever true, has no extra effect.
     */
    fun setLoadCloudCardList(value: Boolean) {
        isLoadCloudCardList = value
        logHome("reset isLoadCloudCardList:$value")
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
    }

    /**
     * Records whether a local card cache exists. The parameter shares its name with the property
     * it updates.
     */
    fun setLocalCacheExist(isLocalCacheExist: Boolean) {
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        // The parameter has the same name as the property, so the object name is needed to reach
        // the field. An unqualified assignment would refer to the read-only parameter and would
        // not compile.
        HomeModel.isLocalCacheExist = isLocalCacheExist
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
    }

    /**
     * Renames the current home. Its longitude, latitude and geo name are taken from the existing
     * HomeBean, so they stay as they are.
     */
    fun updateName(name: String, callback: SimpleCallback<Boolean>) {
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        // Each of the family service, the current home and its HomeBean may be null. If any of
        // them is, no update is sent and callback is never invoked, so a caller waiting for an
        // answer will not hear back.
        val familyService = serviceOf(AbsFamilyService::class)
        if (familyService != null) {
            val thingHome = familyService.getCurrentHome()
            if (thingHome != null) {
                val homeBean = thingHome.getHomeBean()
                if (homeBean != null) {
                    // Lon, lat and geoName are copied from the bean so that only the name changes.
                    // The null and true arguments are passed as they are. The name itself is sent
                    // unchecked, so an empty string still goes to updateHome.
                    thingHome.updateHome(
                        name,
                        homeBean.getLon(),
                        homeBean.getLat(),
                        homeBean.getGeoName(),
                        null,
                        true,
                        object : IResultCallback {
                            // A success result reaches the caller as true, on whatever thread
                            // IResultCallback delivers it. No thread switch happens here.
                            override fun onSuccess() {
                                callback.onSuccess(true)
                            }

                            // An error is collapsed into false. The code and the error message are
                            // dropped, so callers cannot tell a network failure from a rejected
                            // name.
                            override fun onError(code: String?, error: String?) {
                                callback.onSuccess(false)
                            }
                        }
                    )
                }
            }
        }
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
    }

    /**
     * Returns whatever getList() yields. Nothing is copied, filtered or sorted here, so the caller
     * sees the same list object that getList() produced.
     */
    fun getCardList(): List<HomeCardData> {
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        val list = HomeModel.list
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.stepBy(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        return list
    }
}
