/*
 * Supplies the content and click handling for home cards that open as mini-program entries.
 * queryContentData turns a HomeCardData into a diff bean. It first checks the energy, weather and
 * AI remind card codes, then cardStyle 2 or 3, and otherwise builds the simple mini card. route
 * sends a click, by entranceType, to a URL, a universal panel, or a URL carrying the current home
 * id. Setting lifecycleOwner registers this object as a lifecycle observer, and onDestroy detaches
 * it and clears the weak owner reference.
 */
package com.calverex.smart.home.adv.data

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.ClickTracker
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.MiniProgramMediumDataBean
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.datasource.IMINIProgramDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.aiprotect.AiProtectCardManager
import com.calverex.smart.intelligence.api.bean.CardType
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import java.lang.ref.WeakReference
import unnamed.ResourceUtil
import unnamed.ServiceLocator
import unnamed.ToastUtil2

/**
 * manageAiProtect defaults to false, so only instances built with true create or destroy the
 * shared AiProtectCardManager instance in onCreate and onDestroy.
 */
class MINIProgramDataSource(private val manageAiProtect: Boolean = false) : BaseCardDataSource(),
    IMINIProgramDataSource {

    /**
     * The owner is held weakly so this data source does not keep it alive; the getter returns null
     * once the owner is collected.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    var lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerRef?.get()
        set(value) {
            // The previous owner is detached first so a reassignment never leaves this observer on
            // two lifecycles; assigning null only detaches.
            lifecycleOwnerRef?.get()?.lifecycle?.removeObserver(this)
            lifecycleOwnerRef = if (value == null) null else WeakReference(value)
            value?.lifecycle?.addObserver(this)
        }


    /**
     * 提示：网络请求失败
     */
    private fun showErrorToast() {
        // The application context is used for both the toast and the string, so this works from
        // any route branch regardless of the Activity passed in.
        ToastUtil2.showToast(
            ServiceLocator.getApplication(),
            ServiceLocator.getApplication().getString(R.string.thing_network_request_fail_dialog_tip)
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (manageAiProtect) {
            AiProtectCardManager.getOrCreate(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (manageAiProtect) {
            AiProtectCardManager.destroyInstance()
        }
        // The observer is removed and the reference dropped before calling super, so a destroyed
        // owner is no longer reachable from here.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwnerRef = null
        super.onDestroy(owner)
    }

    /**
     * Order matters: the fixed card codes are checked before cardStyle. For example, a weather
     * card with cardStyle 2 still gets the miniprogramDetail form, not the name and desc form.
     */
    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        if (data.cardInfo.code == CardType.ENERGY_CARD.cardId) {
            return MiniProgramMediumDataBean(
                CardType.ENERGY_CARD.cardId,
                data.cardInfo.miniprogramDetail,
                data.icon
            )
        }
        if (data.cardInfo.code == CardType.WEATHER_CARD.cardId) {
            return MiniProgramMediumDataBean(
                CardType.WEATHER_CARD.cardId,
                data.cardInfo.miniprogramDetail,
                data.icon
            )
        }
        if (data.cardInfo.code == CardType.AI_REMIND.cardId) {
            return MiniProgramMediumDataBean(
                CardType.AI_REMIND.cardId,
                data.cardName,
                data.icon,
                data.cardInfo.desc
            ).apply {
                // taskInfo may be null, and orEmpty stores an empty string in that case.
                this.detail = data.cardInfo.taskInfo.orEmpty()
            }
        }
        logHome("queryContentData code=${data.cardInfo.code}, cardStyle=${data.cardStyle}, cardName=${data.cardName}")
        if (data.cardStyle == 2) {
            return MiniProgramMediumDataBean(
                data.cardInfo.code,
                data.cardName,
                data.icon,
                data.cardInfo.desc
            )
        }
        if (data.cardStyle == 3) {
            return MiniProgramMediumDataBean(
                data.cardInfo.code,
                data.cardName,
                data.icon,
                data.cardInfo.desc
            )

        }
        // Any other cardStyle falls back to the generic mini card built from the whole
        // HomeCardData.
        return SimpleCardBean.createMiniCard(data)
    }

    private val clickTracker by lazy {
        ClickTracker()
    }

    /**
     * entranceType values other than 0 to 3 match no branch, so the click does nothing.
     */
    override fun route(context: Activity, cardinfo: CardInfoBean) {
        val entranceType = cardinfo.entranceType
        when (entranceType) {
            0 -> {
                if (cardinfo.link.isNullOrEmpty()) {
                    showErrorToast()
                    return
                }
                ResourceUtil.openUrl(context, cardinfo.link)
            }
            1 -> {
                val tag = cardinfo.i18nTime
                // goUniversalPanel needs both pid and uiinfo, so if either is missing the user
                // sees the network error toast instead.
                if (cardinfo.pid.isNullOrEmpty() || cardinfo.uiinfo == null) {
                    showErrorToast()
                } else {
                    // Exceptions from the service lookup or the panel launch end in the same error
                    // toast. If the service is null, nothing opens and no toast appears.
                    try {
                        val service = serviceOf(AbsPanelCallerService::class)
                        service?.goUniversalPanel(context, cardinfo.uiinfo, cardinfo.pid, cardinfo.i18nTime, null, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showErrorToast()
                    }
                }
            }
            2, 3 -> {
                // Unlike entrance 0, an empty link here returns silently without a toast.
                if (cardinfo.link.isNullOrEmpty()) {
                    return
                }
                val iFamilyService = serviceOf(AbsFamilyService::class)
                var bundle: Bundle? = null
                // homeId is attached only when a family service exists and reports a non-zero
                // current home; otherwise the bundle stays null and is passed on as null.
                if (iFamilyService != null && iFamilyService.getCurrentHomeId() != 0L) {
                    bundle = Bundle()
                    bundle.putLong("homeId", iFamilyService.getCurrentHomeId())
                }
                if (cardinfo.code != null) {
                    // A code containing "multipath_video" ignores the link, opens the fixed
                    // "camera_mutli_panel" route with the same bundle, and records a click event.
                    if (cardinfo.code!!.contains("multipath_video")) {
                        ResourceUtil.open(ResourceUtil.buildUrl(context, "camera_mutli_panel").putExtras(bundle))
                        clickTracker.clickMulitEventData("preview", "homepageMultiCard")
                    } else {
                        ResourceUtil.openUrlWithExtras(context, cardinfo.link, bundle)
                    }
                } else {
                    ResourceUtil.openUrlWithExtras(context, cardinfo.link, bundle)
                }
            }
        }
    }


}
