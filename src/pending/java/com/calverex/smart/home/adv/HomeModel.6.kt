/*
 * HomeModel assembles the ordered list of cards shown on the home screen. copyCacheThenSync fills
 * a caller-supplied target with fixed header cards, the shared card list or an empty placeholder,
 * recommendation slot cards and device tip cards. copyCacheInEditSnapshot builds an edit-mode copy
 * of the same list and fills in missing card data from a fallback list. Both read the shared list
 * while holding its lock. The volatile flags decide whether recommendation slots are built at all.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.HomeEmptyDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import unnamed.DeviceInfo4
import unnamed.WifiBoutiqueApi

object HomeModel {
    /**
     * Reads the home id on the calling thread and then passes it to worker-thread code; the !!
     * throws if the family service is absent.
     */
    fun addCard(newList: List<HomeCardData>, listener: SimpleCallback<Boolean>?) {
        val familyService = serviceOf(AbsFamilyService::class)
        val familyId: Long = familyService!!.getHomeId()
        runOnWorkThread { addCardLambda45(newList, familyId, listener) }
    }

    private val mainScope: CoroutineScope = MainScope()

    @Volatile var cachedRecoSlots: ArrayList<HomeCardData> = arrayListOf()

    @Volatile var isLoadCloudCardList: Boolean = false  // 是否已经从云端获取到了卡片列表
    @Volatile var isLocalCacheExist: Boolean = false    // 是否已经存在本地的缓存卡片列表

    @Volatile private var throttledRecoSlotsHomeId: Long? = null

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
            copyCacheInEditSnapshotLambda35(it)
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
            if (absPidAdvertiseService?.bannerList.isNullOrEmpty()) {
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

                if (isOEMMode) {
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
            ?.deviceDataControl
            ?.deviceUIDataContainer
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
        if (!isOEMMode) {
            target.add(HomeCardData.emptySpace())
        }
    }
}
