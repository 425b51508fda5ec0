/*
 * Collects device-list data updates, throttles them through an UpdateThrottle on a shared looper,
 * and turns each throttled tick into a refresh of the home cards and room devices. onDataUpdate
 * only triggers the throttle while the activity registered through addActivity is between onCreate
 * and onDestroy. A tick either starts one background coroutine or folds into the run already in
 * progress. The refreshState atomic coordinates this so at most one refresh pass runs at a time.
 * Each pass builds the visible card list and posts the refresh events onto the single scheduler.
 */
package com.calverex.smart.home.adv

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ContextManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IContextChain
import com.calverex.smart.device.list.api.data.IDataUpdateListener
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.util.ThrottleUpdate
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.data.RoomDevicesDataManager
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DebugFlags
import unnamed.DispatcherProvider
import unnamed.LifecycleScopes
import unnamed.RecorderManager
import unnamed.Schedulers
import unnamed.UpdateThrottle

/**
 * home adv simple throttle data listener
 *
 */
class SimpleThrottleDataListener : IDataUpdateListener, IContextChain {

    companion object {
        const val DELAY = 600
        /**
         * IDLE means no worker runs, RUNNING means one worker is inside its loop, and PENDING
         * means that worker must do one more pass before it may return to IDLE.
         */
        private const val STATE_IDLE = 0
        private const val STATE_RUNNING = 1
        private const val STATE_PENDING = 2
    }

    private val refreshState = AtomicInteger(STATE_IDLE)

    private var dataContainer: IDeviceUIDataContainer? = null

    private val throttle: UpdateThrottle
        get() = throttleDelegate.value

    /**
     * Built on first use, so the shared looper is only requested once an update arrives; every
     * throttled tick calls notifyUiUpdate on that looper.
     */
    private val throttleDelegate = lazy {
        val looper: Looper = Schedulers.getLooper("dev-list-data-update")
        val update: ThrottleUpdate = object : ThrottleUpdate {
            override fun update() {
                notifyUiUpdate()
            }
        }
        UpdateThrottle(looper, DELAY, "home_adv_throttle", update)
    }

    init {
        ContextManager.attachChain(this)
    }

    private val logicServiceDelegate = lazy {
        serviceOf(AbsHomeCommonLogicService::class)
    }

    private val logicService: AbsHomeCommonLogicService?
        get() = logicServiceDelegate.value

    @Volatile
    private var active = false

    /**
     * Held weakly so the listener does not keep the activity alive; once the activity is
     * collected, ticks are dropped in notifyUiUpdate.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    val activity: FragmentActivity?
        get() = activityRef?.get()

    override fun addActivity(activity: FragmentActivity) {
        this.activityRef = WeakReference(activity)
        activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                logHome("throttle data listener active")
                active = true
            }

            override fun onDestroy(owner: LifecycleOwner) {
                logHome("throttle data listener inactive")
                active = false
            }
        })
    }

    override fun onDataUpdate(
        dataContainer: IDeviceUIDataContainer,
        fromRequest: Boolean
    ) {
        // Updates that arrive before onCreate or after onDestroy are dropped without triggering
        // the throttle.
        if (!active) {
            return
        }
        this.dataContainer = dataContainer
        throttle.trigger()
    }

    private fun notifyUiUpdate() {
        RecorderManager.stopRecording(null)
        val activity = activity ?: return
        // If a worker is already running, the tick is recorded as PENDING and no new coroutine is
        // launched.
        if (tryMergeTick()) {
            return
        }
        // Example: tick A finds IDLE and launches here, and the worker sets RUNNING. Tick B
        // arrives mid-pass and tryMergeTick sets PENDING. At the loop end PENDING becomes RUNNING
        // and a second pass runs, then RUNNING becomes IDLE and the worker exits.
        LifecycleScopes.of(activity).launch(DispatcherProvider.background()) {
            // Two coroutines can reach this point if two ticks both saw IDLE before either
            // acquired; the loser only marks PENDING so the winner repeats its pass.
            if (!acquireWorker()) {
                return@launch
            }
            try {
                // run again while another update was requested during this run
                do {
                    val homeData = homeCardData()
                    notifyHomeUpdate(homeData)
                    notifyRoomDevicesUpdate()
                } while (refreshState.compareAndSet(STATE_PENDING, STATE_RUNNING)
                    || !refreshState.compareAndSet(STATE_RUNNING, STATE_IDLE)
                )
            } catch (e: Throwable) {
                // release the worker; a pending request is scheduled again if the scope is still alive
                if (refreshState.getAndSet(STATE_IDLE) == STATE_PENDING && isActive) {
                    logHome("home adv refresh interrupted, re-schedule pending update")
                    throttle.trigger()
                }
                throw e
            }
        }
    }

    /**
     * Fills the list from the cached home model, then keeps only the cards that should be shown.
     */
    private suspend fun homeCardData(): List<HomeCardData> = withContext(DispatcherProvider.background()) {
        val list = ArrayList<HomeCardData>()
        HomeModel.copyCacheThenSync(list)
        copy(list)
    }

    /**
     * Loops because a compare-and-set can fail when the state changes between checks; it returns
     * true only to the caller that moved IDLE to RUNNING.
     */
    private fun acquireWorker(): Boolean {
        while (true) {
            if (refreshState.compareAndSet(STATE_IDLE, STATE_RUNNING)) {
                return true
            }
            if (refreshState.compareAndSet(STATE_RUNNING, STATE_PENDING)) {
                return false
            }
            if (refreshState.get() == STATE_PENDING) {
                return false
            }
        }
    }

    /**
     * Keeps cards whose isShow is true, in their original order, and returns the deepCopy result
     * of that filtered list cast back to a list.
     */
    private fun copy(list: ArrayList<HomeCardData>): List<HomeCardData> {
        val newList = ArrayList<HomeCardData>()
        for (homeCardData in list) {
            if (homeCardData.isShow) {
                newList.add(homeCardData)
            }
        }
        return newList.deepCopy()
    }

    /**
     * Debug-only logging that reports cards with null data and, for device cards, the item id,
     * sub-item flag and device count; it does not change the list.
     */
    private fun checkIntegrity(list: List<HomeCardData>, tag: String) {
        logHome("--------- $tag checkIntegrity start ---------")
        for (homeCardData in list) {
            if (homeCardData.data == null) {
                logHome("${homeCardData.cardType}, ${homeCardData.cardContentId} data is null")
            } else {
                if (homeCardData.data is HomeDeviceCardUIBean) {
                    logDHome("${homeCardData.cardType}, ${homeCardData.cardContentId} data is ${(homeCardData.data as HomeDeviceCardUIBean)?.homeItemUIBean?.id},isShowAllSubItems:${(homeCardData.data as HomeDeviceCardUIBean)?.homeItemUIBean?.isShowAllSubItems},deviceUiBeanList size:${(homeCardData.data as HomeDeviceCardUIBean)?.homeItemUIBean?.deviceUiBeanList?.size}")
                }
            }
        }
        logHome("--------- $tag checkIntegrity end ---------")
    }

    /**
     * Runs on the throttle looper before any coroutine starts; returning true means the current
     * worker will pick up this tick by doing another pass.
     */
    private fun tryMergeTick(): Boolean {
        while (true) {
            when (refreshState.get()) {
                STATE_IDLE -> return false
                STATE_PENDING -> return true
                STATE_RUNNING -> {
                    if (refreshState.compareAndSet(STATE_RUNNING, STATE_PENDING)) {
                        return true
                    }
                }
            }
        }
    }

    /**
     * Runs on the single scheduler and dispatches the room refresh event only when
     * RoomDevicesDataManager asks for it.
     */
    private fun notifyRoomDevicesUpdate() {
        Schedulers.getSingleScheduler().execute {
            if (!RoomDevicesDataManager.shouldNotifyRoomDevicePageUpdate()) {
                return@execute
            }
            logicService?.dispatchEvent("room_devices_refresh")
        }
    }

    /**
     * The list handed to the event is the filtered copy from homeCardData, dispatched
     * asynchronously on the single scheduler after the optional integrity log.
     */
    private fun notifyHomeUpdate(data: List<HomeCardData>) {
        if (DebugFlags.enabled) {
            checkIntegrity(data, "update")
        }
        Schedulers.getSingleScheduler().execute {
            logicService?.dispatchEvent("home_adv_refresh", data)
        }
    }

}
