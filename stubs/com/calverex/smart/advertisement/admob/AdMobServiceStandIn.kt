/*
 * Stand-in for the ad network module (AdMob consent and marketing banners). The real module asks
 * the ad network for consent forms and ads; no ad network can be had here, so no consent is
 * needed, none is given for personalised ads, the network has no config for any position, and a
 * marketing banner slot is an empty container whose network request finds no ad: it at once asks
 * for the app's own banners instead (onFallbackToLegacy).
 */
package com.calverex.smart.advertisement.admob

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.advertisement.admob.api.AbsAdMobService
import com.calverex.smart.advertisement.admob.api.IAdMobConfigCallback
import com.calverex.smart.advertisement.admob.api.bean.RegConsentResult
import com.calverex.smart.advertisement.admob.api.bean.UmpConsentStatusBean

class AdMobServiceStandIn : AbsAdMobService() {
    private val noConsent = UmpConsentStatusBean(isPersonalized = false, canRequestAds = false)

    override fun isConsentRequired(): Boolean = false

    override fun requestUmpConsent(
        activity: Activity,
        onComplete: (UmpConsentStatusBean) -> Unit,
        onError: (String) -> Unit,
        onFormDismiss: (() -> Unit)?,
    ) = onComplete(noConsent)

    override fun showConsentForm(onDismiss: ((String) -> Unit)?) {
        onDismiss?.invoke("no ad network")
    }

    override fun onFormResult(result: Int) {}

    override fun requestPermission(activity: Activity, callback: (Int, Boolean?) -> Unit) = callback(0, false)

    override fun getUmpConsentStatus(): UmpConsentStatusBean = noConsent

    override fun queryRegConsent(callback: (RegConsentResult) -> Unit) = callback(RegConsentResult(false))

    override fun fetchAdConfig(posCode: String, pid: String, callback: IAdMobConfigCallback) =
        callback.onError("NO_AD_NETWORK", "no ad network for $posCode")

    override fun createMarketingBanner(
        context: Context,
        posCode: String,
        onFallbackToLegacy: () -> Unit,
        onSlotVisibilityChanged: ((Boolean) -> Unit)?,
        onAdViewAttached: ((View) -> Unit)?,
        onCloudClose: (() -> Unit)?,
        isMarketingBannerAvailable: ((Boolean) -> Unit) -> Unit,
    ): View {
        val container = FrameLayout(context).apply { visibility = View.GONE }
        container.post { onFallbackToLegacy() }
        return container
    }
}
