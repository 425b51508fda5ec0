/*
 * Keeps the data for one home-page AI protection card. It fetches the card for the current home
 * through AiProtectBusiness, then either publishes the remote event or falls back to a default
 * built from the arguments and a per-home read cache. Every outcome replaces cardData and then
 * calls the listener, so the UI reads getCardData and isDefault inside onAiProtectDataUpdated. The
 * companion keeps one page instance: getOrCreate registers the refresh observer, the event-bus
 * subscription and the family observer once, and destroyInstance undoes them. markAsRead stores
 * the shown devId and eventTime so that event is not shown again.
 */
package com.calverex.smart.home.adv.card.aiprotect

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.ThingSdk
import org.json.JSONObject
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.ScopeFactory

/**
 * AI护航卡片业务管理类。
 */
class AiProtectCardManager : OnFamilyChangeObserver {

    /**
     * Called on every change, including the reset to null on a family shift, so an implementation
     * must accept getCardData returning null.
     */
    interface Listener {
        fun onAiProtectDataUpdated(manager: AiProtectCardManager)
    }

    var listener: Listener? = null

    /** true=使用默认数据（defaultDesc），false=使用远端返回的数据 */
    var isDefault: Boolean = true
        /**
         * Set to true by applyDefault, and set to false only when remote event data is stored.
         */
        private set

    /** 卡片数据（远端数据或默认数据），null 表示尚未获取 */
    private var cardData: JSONObject? = null

    private val business = AiProtectBusiness()
    private val scope = ScopeFactory.newScope(JobFactory.supervisorJob() + DispatcherProvider.mainDispatcher())
    /**
     * Makes fetchDataIfNeeded fetch once. destroy and onFamilyShift clear it so the next call
     * fetches again.
     */
    private var initialFetched = false
    /**
     * Drops overlapping fetchData calls. It is cleared when the launched block gets a result for
     * the current home, or at once when there is no family service.
     */
    private var loading = false
    private var fetchGeneration = 0
    /**
     * Each registration flag lets destroy undo only what registerRefreshObserver actually
     * registered.
     */
    private var eventBusRegistered = false
    private var familyObserverRegistered = false
    private var refreshObserverRegistered = false

    fun fetchData() {
        // A call made while a fetch is pending is ignored, not queued.
        if (loading) return
        loading = true
        logHome("AiProtect fetchData start")
        val familyService = serviceOf(AbsFamilyService::class)
        if (familyService != null) {
            val homeId = familyService.getCurrentHomeId()
            val generation = fetchGeneration
            CoroutineLauncher.launchIn(scope) {
                val result = business.fetchCardData(homeId)
                if (generation != fetchGeneration) return@launchIn
                loading = false
                logHome("AiProtect fetchData result=${result::class.simpleName}")
                // Both branches end in handleRemoteResult or applyDefault(null), so a failed or
                // empty fetch still notifies the listener with default data.
                when (result) {
                    is AiProtectResult.Success -> {
                        val data = result.data
                        logHome("AiProtect fetchData success, data=${data?.toString()?.take(200)}")
                        if (data == null) {
                            applyDefault(null)
                        } else {
                            handleRemoteResult(data)
                        }
                    }
                    is AiProtectResult.Failure -> {
                        logHome("AiProtect fetchData failure, msg=${result.errorMsg}, code=${result.errorCode}")
                        applyDefault(null)
                    }
                }
            }
        } else {
            loading = false
            logHome("AiProtect fetchData homeId is null")
            applyDefault(null)
        }
    }

    /**
     * A result counts as new only when it has a devId key and its devId and eventTime do not match
     * the read cache. For example, devId "d1" with eventTime "100" already cached as read falls
     * through to the default, using the remote defaultDesc and devId.
     */
    private fun handleRemoteResult(result: JSONObject) {
        val devId = result.optString("devId", "")
        val eventTime = result.optString("eventTime", "")
        val defaultDesc = result.optString("defaultDesc", "")
        if (result.has("devId") && !isRead(devId, eventTime)) {
            val coverUrl = result.optString("coverUrl", "")
            // When there is a cover image, the device's security key is fetched first and added as
            // encryptKey. A null or empty key still publishes the data, just without that field.
            if (coverUrl.isNotEmpty() && devId.isNotEmpty()) {
                val generation = fetchGeneration
                CoroutineLauncher.launchIn(scope) {
                    val key = business.getSecurityKey(devId)
                    if (generation != fetchGeneration) return@launchIn
                    if (!key.isNullOrEmpty()) {
                        result.put("encryptKey", key)
                    }
                    isDefault = false
                    cardData = result
                    listener?.onAiProtectDataUpdated(this@AiProtectCardManager)
                }
                // Returning here keeps the publish below from running ahead of the one that adds
                // the key.
                return
            }
            isDefault = false
            cardData = result
            listener?.onAiProtectDataUpdated(this)
        } else {
            applyDefault(defaultDesc, devId)
        }
    }

    /**
     * Empty arguments fall back to the cached defaultDesc and devId, so a default card keeps the
     * last read device. The built object holds only isDefault, description and devId, never
     * eventTime.
     */
    private fun applyDefault(desc: String?, devId: String? = null) {
        isDefault = true
        val cache = readCache()
        val finalDesc = if (desc.isNullOrEmpty()) cache?.optString("defaultDesc", "") else desc
        val finalDevId = if (devId.isNullOrEmpty()) cache?.optString("devId", "") else devId
        logHome("AiProtect applyDefault desc=$desc, finalDesc=$finalDesc, devId=$devId, finalDevId=$finalDevId")
        cardData = JSONObject().apply {
            put("isDefault", 1)
            if (!finalDesc.isNullOrEmpty()) put("description", finalDesc)
            if (!finalDevId.isNullOrEmpty()) put("devId", finalDevId)
        }
        listener?.onAiProtectDataUpdated(this)
    }

    fun fetchDataIfNeeded() {
        if (initialFetched) return
        initialFetched = true
        fetchData()
    }

    /**
     * Reads from the card being shown. A default card has no eventTime, so saveReadCache writes
     * nothing and only the default is rebuilt. Its missing defaultDesc key also makes applyDefault
     * use the cached text.
     */
    fun markAsRead() {
        val data = cardData ?: return
        val devId = data.optString("devId", "")
        val eventTime = data.optString("eventTime", "")
        val defaultDesc = data.optString("defaultDesc", "")
        logHome("AiProtect markAsRead devId=$devId, eventTime=$eventTime, defaultDesc=$defaultDesc")
        saveReadCache(devId, eventTime, defaultDesc)
        applyDefault(defaultDesc, devId)
    }

    private fun isRead(devId: String, eventTime: String): Boolean {
        // Without both values nothing can be matched, so the event is treated as unread.
        if (devId.isEmpty() || eventTime.isEmpty()) return false
        val cache = readCache() ?: return false
        return devId == cache.optString("devId", "") &&
                eventTime == cache.optString("eventTime", "")
    }

    private fun saveReadCache(devId: String, eventTime: String, defaultDesc: String) {
        if (devId.isEmpty() || eventTime.isEmpty()) return
        val json = JSONObject().apply {
            put("devId", devId)
            put("eventTime", eventTime)
            put("defaultDesc", defaultDesc)
        }
        // Overwrites the single entry for this home, so only the latest read event is remembered.
        ThingSecurityUserSharePreferenceUtil.set(cacheKey(), json.toString())
    }

    /** 按当前家庭区分的已读缓存 key */
    private fun cacheKey(): String {
        val familyService = serviceOf(AbsFamilyService::class)
        // Uses 0 when the family service is absent. Otherwise the key carries the value from that
        // service, giving each home its own entry.
        return "${CACHE_KEY}_${familyService?.getCurrentHomeId() ?: 0L}"
    }

    private fun readCache(): JSONObject? {
        val str = ThingSecurityUserSharePreferenceUtil.getString(cacheKey())
        if (str.isNullOrEmpty()) return null
        // Cache text that cannot be parsed reads as no cache.
        return try { JSONObject(str) } catch (e: Exception) { null }
    }

    private val homeCommonLogicService: AbsHomeCommonLogicService? by lazy {
        serviceOf(AbsHomeCommonLogicService::class)
    }

    fun destroy() {
        // With the listener cleared first, later results from fetches already launched update
        // cardData but notify nobody.
        listener = null
        if (refreshObserverRegistered) {
            homeCommonLogicService?.removeEventObserver("home_diyhome_view_refresh", homePullRefreshObserver)
            refreshObserverRegistered = false
        }
        if (eventBusRegistered) {
            ThingSdk.getEventBus().unregister(this)
            eventBusRegistered = false
        }
        if (familyObserverRegistered) {
            val familyService = serviceOf(AbsFamilyService::class)
            familyService?.unregisterFamilyChangeObserver(this)
            familyObserverRegistered = false
        }
        // Cleared so that a manager reused after destroy fetches again on fetchDataIfNeeded.
        initialFetched = false
        ScopeFactory.cancelScope(scope)
    }

    /**
     * Delivered after the event-bus registration in registerRefreshObserver, and triggers a
     * refetch.
     */
    fun onEventMainThread(event: HomeOnlyCardRefreshEvent) {
        logHome("AiProtect HomeOnlyCardRefreshEvent")
        fetchData()
    }

    override fun onFamilyShift(familyId: Long, familyName: String?) {
        logHome("AiProtect onFamilyShift familyId=$familyId")
        initialFetched = false
        fetchGeneration++
        // Clearing loading lets the new home's fetch start even if a fetch for the old home is
        // still pending. Publishing null first makes the UI drop the old home's card.
        loading = false
        cardData = null
        listener?.onAiProtectDataUpdated(this)
        fetchData()
    }

    fun getCardData(): JSONObject? = cardData

    /**
     * Kept as one field so the same observer instance is passed both when registering and when
     * unregistering.
     */
    private val homePullRefreshObserver = Observer<Int> {
        logHome("AiProtect homePullRefreshObserver triggered")
        fetchData()
    }

    /**
     * Each of the three registrations has its own flag, and a repeat call returns at once.
     */
    fun registerRefreshObserver(owner: LifecycleOwner) {
        if (refreshObserverRegistered) return
        homeCommonLogicService?.observeEvent("home_diyhome_view_refresh", owner, homePullRefreshObserver)
        refreshObserverRegistered = true

        if (!eventBusRegistered) {
            ThingSdk.getEventBus().register(this)
            eventBusRegistered = true
        }

        if (!familyObserverRegistered) {
            val familyService = serviceOf(AbsFamilyService::class)
            familyService?.registerFamilyChangeObserver(this)
            familyObserverRegistered = true
        }
    }

    companion object {
        private const val CACHE_KEY = "ai_protect_read_cache"
        /**
         * getOrCreate returns this instance whatever owner is passed later, so the refresh
         * observer stays tied to the first owner until destroyInstance.
         */
        private var pageInstance: AiProtectCardManager? = null

        fun get(): AiProtectCardManager? = pageInstance

        fun getOrCreate(owner: LifecycleOwner): AiProtectCardManager {
            return pageInstance ?: AiProtectCardManager().also {
                it.registerRefreshObserver(owner)
                pageInstance = it
            }
        }

        fun destroyInstance() {
            pageInstance?.destroy()
            // Cleared so the next getOrCreate builds and registers a fresh manager.
            pageInstance = null
        }
    }
}
