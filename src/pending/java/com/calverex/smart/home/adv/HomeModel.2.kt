/*
 * Holds the home screen's card model as a singleton. It lazily resolves services and keeps a
 * business object bound to its own looper thread. Its helpers shape card lists: new cards are
 * merged into the shared list under a lock, pid banner cards are spliced in after device cards,
 * and recommendation slots are wrapped into one discover-more card. Merge results reach listeners
 * through the callback and a device data change notification.
 */
package com.calverex.smart.home.adv

import android.os.Handler
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.business.HomeBusiness
import unnamed.LooperProvider

internal object HomeModel {
    /**
     * Volatile so a value written on one thread is seen by reads on other threads.
     */
    @Volatile
    private var lastRecoSlotsRequestHomeId: Long? = null

    /**
     * Created on first use, and its Handler posts onto the looper named "home_adv_business" rather
     * than the caller's thread.
     */
    private val business by lazy {
        HomeBusiness(Handler(LooperProvider.getLooper("home_adv_business")))
    }

    val apiService by lazy {
        serviceOf(AbsDeviceListService::class)
    }

    val advCardService by lazy {
        serviceOf(AbsHomeAdvCardService::class)
    }

    val aiAssistantEnableService by lazy {
        serviceOf(AIAssistantEnableService::class)
    }

    // Appends the cards that are not in the list yet (same type, style and content id) and notifies listeners.
    private fun addNewCards(cards: List<HomeCardData>, homeId: Long, callback: SimpleCallback?) {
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
                save(homeId, list)
                list.addAll(newCards)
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
                val config: PidAdvertiseConfig? = absPidAdvertiseService?.getPidAdvertiseConfig(cardContentId!!)
                if (config != null) {
                    val bannerCode = config.bannerCode
                    if (!bannerCode.isNullOrEmpty()) {
                        // addedBanners allows one banner per banner code. For cards A and B that
                        // share code X and both have advertises, the result is A, banner(A), B.
                        val added = addedBanners[bannerCode] == true
                        val advertises = absPidAdvertiseService?.getPidAdvertiseList(cardContentId!!) ?: emptyList()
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

}
