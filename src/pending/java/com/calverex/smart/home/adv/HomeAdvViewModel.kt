/*
 * Backs the advanced home screen: whenever home data, space MQTT info, scenes, reminders or device
 * groups change, it asks for the card list to be refreshed. All setup happens in the constructor
 * and is tied to the fragment's lifecycle and to services looked up with serviceOf. Most triggers
 * call refreshHomeCardListDelayTime(0L), while device-group changes go through
 * controller.switchHome. Observers are added on create and removed on destroy, and the
 * device-group observer is shown or hidden on resume and pause.
 */
package com.calverex.smart.home.adv

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.bean.HomeDataWrapper
import com.calverex.smart.homepage.block.common.CommonIntBlock
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.space.api.service.AbsSpaceService
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import unnamed.DiyHomeMeshStatusHandler
import unnamed.mvh

class HomeAdvViewModel(fragment: HomeAdvFragment) : BaseHomeViewModel(fragment),
    IThingHomeStatusListener {

    val refreshing by lazy { mvh(false) }

    val showDefaultDialogTip by lazy { mvh(false) }

    val exposureFirstLoad by lazy { mvh(false) }

    private val dataApi: IDeviceDataApi by lazy { HomeAdvDataApi() }

    private val networkAvailable by lazy { mvh(false) }

    /**
     * Writes stay inside the class; observers only see the read-only LiveData view below.
     */
    private var _deviceListViewModel: mvh<Any?> = mvh()
    val deviceListViewModel: LiveData<Any?> = _deviceListViewModel

    private val controller: IDeviceListController by lazy { IDeviceListControllerImpl() }

    private val spaceService by lazy { serviceOf(AbsSpaceService::class) }

    /**
     * Lazy, so the same instance is added in onCreate and removed in onDestroy.
     */
    private val deviceGroupObserver by lazy { HomeDeviceGroupObserver {
        val curState = this.fragment?.lifecycle?.currentState
        val isResumed = curState == Lifecycle.State.RESUMED
        // Switches only when a group arrives and the fragment is resumed or no device list exists
        // yet. In the background with no list, both flags are true; in the background with a list,
        // the update is skipped.
        if (it != null && (curState == Lifecycle.State.RESUMED || deviceListViewModel.value == null)) { controller.switchHome(homeList, it, !isResumed, !isResumed) }
    } }

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private var lastLongPressBlock: DeviceLongPressBlock? = null

    private val isShowDiffRegionLogin by lazy { mvh(false) }

    private val exposureHandler by lazy { Handler(Looper.getMainLooper()) }

    private val diyHomeMeshStatusHandler by lazy { DiyHomeMeshStatusHandler() }

    /**
     * Nearly every registration needs a non-null fragment. Without one, only the forever
     * "home_data" observer below is attached.
     */
    init {
        serviceOf(AbsHomeCommonLogicService::class)?.let { service ->
            this.fragment?.let { homeFragment ->
                service.registerLogicBlock(HomeAdvRefreshBlock(homeList, homeFragment))
                // Each view-refresh and whole-refresh key is registered as its own block bound to
                // the fragment.
                service.registerLogicBlock(CommonIntBlock(homeFragment, "home_diyhome_view_refresh", null))
                service.registerLogicBlock(CommonIntBlock(homeFragment, "home_diyhome_whole_refresh", null))
                service.observeEvent("home_data", homeFragment) { _: HomeDataWrapper ->
                    refreshHomeCardListDelayTime(0L)
                }
                service.observeEvent("home_family_name_changed", homeFragment) { _: String -> }
                service.observeEvent("home_adv_refresh", homeFragment) { _: ArrayList<*> ->
                    refreshHomeCardListDelayTime(0L)
                }
            }
        }
        this.fragment?.lifecycle?.let { lifecycle ->
            lifecycle.addObserver(SceneObserver(::roomSceneAdded, ::roomSceneRemoved, ::roomSceneUpdated))
            lifecycle.addObserver(AIRemindMqttObserver { refreshHomeCardListDelayTime(0L) })
        }
        // Space MQTT updates are debounced before they are handled
        this.fragment?.lifecycleScope?.launch {
            // Updates less than 500 ms apart are merged, so a burst of space messages causes one
            // refresh.
            spaceService?.spaceMqttInfoFlow()?.debounce(500L)?.catch { }?.collect {
                refreshHomeCardListDelayTime(0L)
            }
        }
        this.fragment?.lifecycle?.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                serviceOf(AbsDeviceService::class)?.addDeviceGroupObserver(deviceGroupObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceOf(AbsDeviceService::class)?.removeDeviceGroupObserver(deviceGroupObserver)
                // Drops queued exposure callbacks so none run after the fragment is destroyed.
                exposureHandler.removeCallbacksAndMessages(null)
            }

            override fun onPause(owner: LifecycleOwner) {
                deviceGroupObserver.setVisible(false)
            }

            override fun onResume(owner: LifecycleOwner) {
                deviceGroupObserver.setVisible(true)
                // On every resume the list is refreshed only if it holds a card with cardType 7
                // and cardStyle 4.
                if (homeList.list.firstOrNull { it.cardType == 7 && it.cardStyle == 4 } != null) {
                    refreshHomeCardListDelayTime(0L)
                }
            }
        })
        this.fragment?.let { it.lifecycle.addObserver(FamilyDataStateObserver(it)) }
        // This observer is not bound to the fragment's lifecycle, so it keeps firing after the
        // fragment is destroyed.
        serviceOf(AbsHomeCommonLogicService::class)?.observeEvent("home_data", true) { _: HomeDataWrapper ->
            refreshHomeCardListDelayTime(0L)
        }
    }

}
