/*
 * Abstract contract for ad consent and configuration. Subclasses implement UMP consent requests
 * and forms, form results, permission requests, consent status lookup, regulatory consent queries
 * and per-position ad config fetching. Most results return through lambdas or callback objects
 * rather than return values. Marketing authority, state reset, MeEntry listeners, MeEntry display
 * and marketing banners fall back to no-op or null defaults.
 */
package com.calverex.smart.advertisement.admob.api

import android.app.Activity
import android.content.Context
import android.view.View
import com.calverex.smart.advertisement.admob.api.bean.MarketingAuthorityStatus
import com.calverex.smart.advertisement.admob.api.bean.MeEntryDisplayModel
import com.calverex.smart.advertisement.admob.api.bean.RegConsentResult
import com.calverex.smart.advertisement.admob.api.bean.UmpConsentStatusBean
import com.calverex.smart.advertisement.admob.api.listener.MeEntryConfigListener
import unnamed.ServiceHandle

abstract class AbsAdMobService : ServiceHandle() {

    abstract fun isConsentRequired(): Boolean

    /**
     * Kotlin forbids overrides from redeclaring default values, so this null default always
     * applies and implementations must null-check onFormDismiss.
     */
    abstract fun requestUmpConsent(
        activity: Activity,
        onComplete: (UmpConsentStatusBean) -> Unit,
        onError: (String) -> Unit,
        onFormDismiss: (() -> Unit)? = null
    )

    /**
     * onDismiss likewise defaults to null here, so overrides must check it before calling.
     */
    abstract fun showConsentForm(onDismiss: ((String) -> Unit)? = null)

    abstract fun onFormResult(result: Int)

    abstract fun requestPermission(activity: Activity, callback: (Int, Boolean?) -> Unit)

    open fun startMarketingAuthority() {}

    /** 默认实现：未授权，无附加信息。 */
    open fun getMarketingAuthorityStatus(): MarketingAuthorityStatus = MarketingAuthorityStatus(false, null)
    abstract fun getUmpConsentStatus(): UmpConsentStatusBean?

    abstract fun queryRegConsent(callback: (RegConsentResult) -> Unit)

    abstract fun fetchAdConfig(posCode: String, pid: String, callback: IAdMobConfigCallback)
    open fun resetState() {}

    /**
     * Both registrations ignore their listener by default, so no MeEntry config events arrive
     * unless a subclass overrides them.
     */
    open fun setMeEntryConfigListener(listener: MeEntryConfigListener) {}
    open fun addMeEntryConfigListener(listener: MeEntryConfigListener) {}
    /**
     * Returns null for every posCode by default, so callers must handle a missing display model.
     */
    open fun getMeEntryDisplay(posCode: String): MeEntryDisplayModel? = null

    /** Asks the ad slots shown now to load their ads again; by default there are none. */
    open fun refreshAdSlot() {}

    /** 默认实现：不创建营销横幅，返回 null。 */
    open fun createMarketingBanner(
        context: Context,
        posCode: String,
        onFallbackToLegacy: () -> Unit,
        onSlotVisibilityChanged: ((Boolean) -> Unit)?,
        onAdViewAttached: ((View) -> Unit)?,
        onCloudClose: (() -> Unit)?,
        isMarketingBannerAvailable: ((Boolean) -> Unit) -> Unit
    ): View? = null
}
