/*
 * Routes card subscribers by card name and fans each repository state out to all-cards
 * subscribers. Construction registers this instance forever on the state live data, so every state
 * change passes through onChanged to dispatchStates. Weather, energy and other named subscribers
 * are wrapped and put on that state stream, layout and recently used mini subscribers go to their
 * own live data, and all-cards subscribers are kept in a list that dispatchStates feeds.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.intelligence.api.AbsIntelligenceStateService
import com.calverex.smart.intelligence.api.bean.CardType
import com.calverex.smart.intelligence.api.bean.IntelligenceBean

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CardDataObserver : Observer<IntelligenceState> {

    /**
     * A copy-on-write list lets dispatchStates iterate while subscribers are added or removed,
     * without a concurrent modification error.
     */
    private val allObservers by lazy {
        CopyOnWriteArrayList<Observer<Any>>()
    }

    /**
     * Wrappers put on the state stream without an owner, keyed by the subscriber they wrap.
     */
    private val foreverWrappers =
        ConcurrentHashMap<Observer<Any>, CopyOnWriteArrayList<Observer<IntelligenceState>>>()

    private val intelligenceService by lazy {
        serviceOf(AbsIntelligenceStateService::class)
    }

    private val familyService by lazy {
        // The non-null assertion makes the first access throw if no AbsFamilyService is available.
        serviceOf(AbsFamilyService::class)!!
    }

    init {
        IntelligenceRepository.stateLiveData().observeForever(this)
    }

    fun addObserver(
        owner: LifecycleOwner?, name: String, observer: Observer<Any>
    ) {
        logE("add observer: $name")
        if (name == "weather" || name == CardType.WEATHER_CARD.cardId) {
            observeWithOwner(owner, track(owner, observer, WeatherCardObserver(observer, CardType.WEATHER_CARD.cardId)))
        } else if (name == "energy" || name == CardType.ENERGY_CARD.cardId) {
            observeWithOwner(owner, track(owner, observer, EnergyCardObserver(observer, CardType.ENERGY_CARD.cardId)))
        } else if (name == CardType.SMART_CARD_LAYOUT.cardId) {
            logE("  add SMART_CARD_LAYOUT observe")
            if (owner != null) {
                IntelligenceRepository.smartCardLiveData()
                    .observe(owner, observer)
            } else {
                IntelligenceRepository.smartCardLiveData()
                    .observeForever(observer)
                logE("error :fail add SMART_CARD_LAYOUT observe")
            }
        } else if (name == CardType.RECENTLY_USED_MINI.cardId) {
            logE("  add RECENTLY_USED_MINI observe")
            if (owner != null) {
                RecentlyUsedMiniCenter.recentlyUsedMiniLiveData()
                    .observe(owner, observer)
            } else {
                RecentlyUsedMiniCenter.recentlyUsedMiniLiveData().observeForever(
                    observer
                )
            }
        } else {
            if (name == CardType.ALL_CARD.cardId) {
                allObservers.add(observer)
            } else {
                // Any name not matched above is wrapped in a NamedCardObserver that carries that
                // name, on the state stream.
                observeWithOwner(owner, track(owner, observer, NamedCardObserver(name, observer)))
            }
        }
    }

    fun reset() {
        // Nothing to reset.
    }

    fun syncCardForFamily(cardId: String) {
        val currentHomeId = familyService.A2()
        // Zero is treated as having no home, so nothing is synced; for example 0 skips the update
        // while 123 calls updateCardForFamily(123, cardId).
        if (currentHomeId != 0L) {
            IntelligenceRepository.updateCardForFamily(currentHomeId, cardId)
        }
    }

    override fun onChanged(intelligenceState: IntelligenceState) {
        dispatchStates(intelligenceState)
    }

    private fun track(
        owner: LifecycleOwner?, observer: Observer<Any>, wrapper: Observer<IntelligenceState>
    ): Observer<IntelligenceState> {
        if (owner == null) {
            foreverWrappers.getOrPut(observer) { CopyOnWriteArrayList() }.add(wrapper)
        }
        return wrapper
    }

    private fun observeWithOwner(owner: LifecycleOwner?, observer: Observer<IntelligenceState>) {
        if (owner != null) {
            IntelligenceRepository.stateLiveData().observe(owner, observer)
        } else {
            IntelligenceRepository.stateLiveData().observeForever(observer)
        }
    }

    fun dispatchStates(state: IntelligenceState) {
        // On null or empty beans, all-cards subscribers get an empty list and the stored
        // publish-app flag keeps its previous value.
        if (state.beans.isNullOrEmpty()) {
            allObservers.forEach { it.onChanged(ArrayList<Any>()) }
            return
        }
        // Store the publish-app flag and pass only the available cards to the all-cards observers.
        try {

            // The first bean's flag stands for the whole state and is stored in both the
            // repository and the secure preferences.
            val defaultApp = state.beans[0].isPublishApp
            IntelligenceRepository.saveIsPublishApp(defaultApp)
            ThingSecurityPreferenceGlobalUtil.set(
                "is_default_app_intel",
                defaultApp
            )
            val tmpList = CopyOnWriteArrayList<IntelligenceBean>()
            state.beans.forEach {
                // A card is kept only when E2 returns true for its id; if the service is null, no
                // card is kept and subscribers get an empty list.
                if (intelligenceService?.E2(it.cardId) == true) {
                    tmpList.add(it)
                }
            }
            logE("observer => allObservers start ")
            allObservers.forEach { observer ->
                logE("observer => allObservers：$observer ,${tmpList}")
                // Each subscriber gets its own copy, so changes one makes to its list do not reach
                // the others.
                observer?.onChanged(CopyOnWriteArrayList(tmpList))
            }
        } catch (e: Exception) {
            logE("observer => error =>${e.message}, ${e.printStackTrace()}")
        }
    }

    // An observer found in the all-cards list is only removed from there.
    fun removeObserver(observer: Observer<Any>) {
        if (allObservers.remove(observer)) {
            return
        }
        // The registration path is not recorded, so the observer is removed from all three
        // sources; LiveData ignores a removal where it is not registered.
        IntelligenceRepository.smartCardLiveData().removeObserver(observer)
        RecentlyUsedMiniCenter.recentlyUsedMiniLiveData().removeObserver(observer)
        IntelligenceRepository.stateLiveData().removeObserver(observer)
        foreverWrappers.remove(observer)?.forEach {
            IntelligenceRepository.stateLiveData().removeObserver(it)
        }
    }
}
