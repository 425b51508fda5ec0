/*
 * Abstract contract for a mini app ad service. Subclasses must supply ad loading by pid, refresh,
 * readiness checks, banner view creation, calendar reminders, listener registration for rewarded,
 * rewarded play flow and native ads, and teardown. Preloading, initialization and countdown have
 * defaults, so subclasses override them only when supported.
 */
package com.calverex.smart.advertisement.admob.api

import android.app.Activity
import android.content.Context
import android.view.View
import kotlin.jvm.JvmOverloads
import unnamed.ServiceHandle

abstract class AbsAdMobMiniAppService : ServiceHandle() {
    /**
     * Marker interface with no methods.
     */
    interface IAdLoadCallback
    interface IPreloadResult { fun onComplete(showBanner: Boolean) }
    abstract fun loadAdForPid(pid:String?)
    abstract fun refresh()
    abstract fun isReady(): Boolean
    abstract fun createBannerView(context: Context): View?
    abstract fun addCalendarReminder(activity: Activity, startDate:Long, endDays:Int, title:String?, notes:String?, alarmMinutes:Int, callback: ICheckInReminderCallback)
    abstract fun setRewardedListener(listener: IAdMobRewardedListener?)
    abstract fun setRewardedPlayFlowListener(listener: IRewardedPlayFlowListener?)
    abstract fun setNativeAdListener(listener: IAdMobNativeAdListener?)
    abstract fun destroy()

    /** 默认实现：不预加载，直接回调不展示横幅。 */
    open fun preloadPositions(posCodes: List<String>, callback: IPreloadResult) {
        // The callback fires synchronously before returning, whatever posCodes holds, including an
        // empty list.
        callback.onComplete(false)
    }

    /** 默认空实现，两个回调均不触发。 */
    open fun initialize(onComplete: Runnable, onError: Runnable) { }

    /** 默认空实现。 */
    @JvmOverloads
    open fun startCountdown(
        bizCode: String,
        source: String,
        posCode: String,
        countdownSeconds: Int
    ) {
    }
}
